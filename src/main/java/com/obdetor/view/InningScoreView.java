/*
 * Builds a collapsible batting scorecard for one innings. The constructor that takes an
 * InningDetail inflates widget_innings_scorecard into this vertical layout and puts the innings
 * score on the header button. It then fills the table with a heading row plus one row per player
 * who batted, and the header button shows or hides that table. The other constructors only call
 * the superclass, so they leave both fields null and install no click handler.
 */
package com.obdetor.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obdetor.R;
import com.obdetor.models.match.InningDetail;
import com.obdetor.models.match.InningPlayer;

public class InningScoreView extends LinearLayout {
    /**
     * Second child of the inflated layout. It holds the heading row and the player rows and is the
     * part the header button collapses.
     */
    TableLayout tableLayout;
    /**
     * First child of the inflated layout. It shows the innings score and toggles the table.
     */
    Button inningsHeader;

    public InningScoreView(Context context) {
        super(context);
    }

    public InningScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InningScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InningScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public InningScoreView(Context context, InningDetail inningDetail) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become direct children of this view; the
        // layout must keep the button first and the table second, or the casts below throw
        // ClassCastException.
        inflater.inflate(R.layout.widget_innings_scorecard, this, true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        this.setOrientation(LinearLayout.VERTICAL);

        inningsHeader = (Button) this.getChildAt(0);
        inningsHeader.setText(inningDetail.getScore());
        tableLayout = (TableLayout) this.getChildAt(1);

        TextView playerHeader = new TextView(context);
        TextView scoreHeader = new TextView(context);

        playerHeader.setText(context.getString(R.string.batsman));
        scoreHeader.setText(context.getString(R.string.runs_balls));


        TableRow tableRow = new TableRow(context);
        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Each cell has width 0 and a weight of 8 or 2 out of this sum of 10. The name column
        // therefore gets 80% of the row and the score column 20%, whatever the text length.
        tableRow.setWeightSum(10);

        TableRow.LayoutParams playerParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 8.0f);
        playerHeader.setLayoutParams(playerParams);

        TableRow.LayoutParams scoreParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f);
        scoreHeader.setLayoutParams(scoreParams);
        scoreHeader.setGravity(Gravity.END);

        // setPadding takes pixels, so the gap is 5 pixels on every screen density.
        playerHeader.setPadding(5, 5, 5, 5);
        scoreHeader.setPadding(5, 5, 5, 5);

        tableRow.addView(playerHeader);
        tableRow.addView(scoreHeader);

        tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

        // Rows follow the order of getPlayers(). Players whose getBat() is false get no row.
        for (InningPlayer inningPlayer : inningDetail.getPlayers()) {
            if (inningPlayer.getBat()) {
                TextView tvPlayer = new TextView(context);
                TextView tvRuns = new TextView(context);

                tvPlayer.setText(inningPlayer.getPlayer().getName());
                // A player with 45 runs off 30 balls shows "45 (30)".
                tvRuns.setText(String.format("%d (%d)", inningPlayer.getBatRuns(), inningPlayer.getBatBalls()));

                TableRow tr = new TableRow(context);
                tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                tr.setWeightSum(10);


                tvPlayer.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 8.0f));
                tvPlayer.setGravity(Gravity.START);
                // setTextSize(float) reads the value as sp. The heading cells keep the default
                // size.
                tvPlayer.setTextSize(17);
                tvPlayer.setPadding(5, 5, 5, 5);

                tvRuns.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 2.0f));
                tvRuns.setGravity(Gravity.END);
                tvRuns.setTextSize(17);
                tvRuns.setPadding(5, 5, 5, 5);

                tr.addView(tvPlayer);
                tr.addView(tvRuns);

                // Not-out batsmen are highlighted in blue. The others get an explicit transparent
                // background.
                if (inningPlayer.getBatNotOut()) {
                    tr.setBackgroundColor(ContextCompat.getColor(context, R.color.obdetor_blue));
                } else {
                    tr.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                }
                tableLayout.addView(tr, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Registered last, because the listener uses both fields assigned above.
        setupClickListeners();
    }

    private void setupClickListeners() {
        inningsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the collapsed table takes no space and the card
                // shrinks to its header.
                if (tableLayout.getVisibility() == VISIBLE) {
                    tableLayout.setVisibility(GONE);
                } else {
                    tableLayout.setVisibility(VISIBLE);
                }
            }
        });
    }
}
