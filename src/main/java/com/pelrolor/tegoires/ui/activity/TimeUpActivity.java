/*
 * Shows the end-of-round result and then hands off to the report screen. setupViews reads two
 * values from the launching intent: the "success" flag, which picks the win or loss styling, and
 * the size of the "nailedData" string list, which becomes the score and the star rating. It then
 * posts a delayed Runnable on the handler. That Runnable passes the same extras to ReportActivity
 * and finishes this screen. onDestroy clears the handler so the hand-off cannot run once the
 * screen is gone.
 */
package com.pelrolor.tegoires.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.pelrolor.tegoires.R;
import util.log.Logger;

public class TimeUpActivity extends BaseActivity {

    @BindView(R.id.times_up) TextView timesUp;
    @BindView(R.id.background) View background;
    @BindView(R.id.game_result) TextView gameResult;
    @BindView(R.id.exit_10) ImageView exit10;
    @BindView(R.id.score) TextView score;
    @BindView(R.id.stars) ImageView stars;
    /** Opens the report; what it still holds is dropped when the screen goes first. */
    private final Handler handler = new Handler();

    @Override
    protected void setupViews() {
        // The title starts in NanumPen, and the result and score labels use WitlessOther; from
        // here on typeFace holds WitlessOther.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "NanumPen.otf");
        timesUp.setTypeface(typeFace);
        typeFace = Typeface.createFromAsset(getAssets(), "WitlessOther.otf");
        gameResult.setTypeface(typeFace);
        score.setTypeface(typeFace);

        // getBooleanExtra returns false when the extra is absent, so a missing flag takes the loss
        // branch.
        Boolean success = getIntent().getBooleanExtra("success", false);

        if(success) {
            background.setBackgroundResource(R.drawable.green_blank);
            gameResult.setText("Victory");
            gameResult.setTextColor(getResources().getColor(R.color.white));
            timesUp.setText("Road");
            // On a win the title switches to WitlessOther too, replacing the NanumPen face set
            // above.
            timesUp.setTypeface(typeFace);
            timesUp.setTextColor(getResources().getColor(R.color.white));
        }
        else {
            // On a loss the exit10 image is hidden and the title is forced visible.
            exit10.setVisibility(View.GONE);
            gameResult.setText("Violation!");
            timesUp.setVisibility(View.VISIBLE);
        }

        try {
            // If there are no extras or no "nailedData" list, this throws. The catch below then
            // blanks the score and hides the stars instead of crashing.
            int tegoiresCount = getIntent().getExtras().getStringArrayList("nailedData").size();
            score.setText(String.valueOf(tegoiresCount));

            // The count maps to stars as follows: 10 gives three, 8–9 two, 6–7 one, and anything
            // else none. For example, 7 shows stars_1, while 5 or 11 show stars_0.
            if( tegoiresCount == 10)
                stars.setImageResource(R.drawable.stars_3);
            else if( tegoiresCount >= 8 && tegoiresCount <= 9 )
                stars.setImageResource(R.drawable.stars_2);
            else if( tegoiresCount >= 6 && tegoiresCount <= 7 )
                stars.setImageResource(R.drawable.stars_1);
            else
                stars.setImageResource(R.drawable.stars_0);

        } catch (Exception ex) {
            Logger.log(ex.getLocalizedMessage());
            score.setText("");
            stars.setVisibility(View.GONE);
        }

        // Show the result for three seconds, then open the report
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(TimeUpActivity.this, ReportActivity.class);
                // The whole extras Bundle is nested under the single key "bundle" rather than
                // copied as top-level extras.
                intent.putExtra("bundle", getIntent().getExtras());
                startActivity(intent);
                // Finishing here takes this screen off the back stack behind the report.
                finish();
            }
        }, 3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_up;
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed hand-off to the
        // report.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
