/*
 * Holds the current question and its four answer texts in static fields, so a single question is
 * shared by the whole app. GamePlayActivity reads them through the getters when it lays out the
 * buttons, and the setters replace them.
 */
package com.example.mathgame;

public class Question {


  /**
   * These defaults are used until a setter replaces them. The correct answer is kept apart from
   * the three wrong ones, and that split is what scoring relies on.
   */
  private static String questionName = "6 + 8 = ?";
  private static String correctAnswer = "14";
  private static String wrongAnswer1 = "13";
  private static String wrongAnswer2 = "15";
  private static String wrongAnswer3 = "16";

  public static String getQuestionName() {
    return questionName;
  }

  public static void setQuestionName(String questionName) {
        Question.questionName = questionName;
    }

  public static String getCorrectAnswer() {
    return correctAnswer;
  }

  public static void setCorrectAnswer(String correctAnswer) {
    Question.correctAnswer = correctAnswer;
  }

  public static String getWrongAnswer1() {
    return wrongAnswer1;
  }

  public static void setWrongAnswer1(String wrongAnswer1) {
    Question.wrongAnswer1 = wrongAnswer1;
  }

  public static String getWrongAnswer2() {
    return wrongAnswer2;
  }

  public static void setWrongAnswer2(String wrongAnswer2) {
    Question.wrongAnswer2 = wrongAnswer2;
  }

  public static String getWrongAnswer3() {
    return wrongAnswer3;
  }

  public static void setWrongAnswer3(String wrongAnswer3) {
    Question.wrongAnswer3 = wrongAnswer3;
  }
}
