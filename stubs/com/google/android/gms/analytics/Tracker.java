/*
 * Stand-in for the Google Analytics tracker that FootballQuiz hands out; it sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
