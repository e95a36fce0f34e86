/*
 * Stand-in for SimpleRatingBar (com.iarcuschin.simpleratingbar): shows a rating of five stars,
 * read-only; here a small indicator RatingBar.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setStepSize(0.1f);
    }
}
