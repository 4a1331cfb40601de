/*
 * Static list of integers shared app-wide; GamePlayActivity replaces it on each round.
 */
package com.example.mathgame;

import java.util.ArrayList;

public class MyList {
  static ArrayList<Integer> arrayList;
}
