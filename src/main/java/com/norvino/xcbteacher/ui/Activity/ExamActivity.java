/*
 * Lists exam entries from MokeData.exam_list_data, one inflated row per entry, each with a 科目二 and
 * a 科目三 section showing how many were recommended and how many may still be; tapping either
 * section opens RecommendActivity.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvino.xcbteacher.AActivity;
import com.norvino.xcbteacher.MokeData;
import com.norvino.xcbteacher.R;

public class ExamActivity extends AActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 填充考试信息
        ViewGroup item_list = (ViewGroup) findViewById(R.id.item_list);

        // Each entry needs at least five elements: indexes 1 and 2 fill the 科目二 text, 3 and 4 the
        // 科目三 text, and index 0 is not read here.
        for(int i=0; i<MokeData.exam_list_data.length; i++){
            // A fresh row view per entry, added to item_list at the end of the loop.
            final View item = getLayoutInflater().inflate(R.layout.exam_item, null);
            final View km2 = item.findViewById(R.id.km2);
            final View km3 = item.findViewById(R.id.km3);
            TextView km2_text = (TextView) item.findViewById(R.id.km2_text);
            TextView km3_text = (TextView) item.findViewById(R.id.km3_text);
            km2_text.setText("科目二"  + "  已推荐" + MokeData.exam_list_data[i][1] + "人  剩余可推荐" + MokeData.exam_list_data[i][2] + "人");
            km3_text.setText("科目三"  + "  已推荐" + MokeData.exam_list_data[i][3] + "人  剩余可推荐" + MokeData.exam_list_data[i][4] + "人");

            // Both sections start the same screen with no extras, so nothing tells it which exam
            // or subject was tapped.
            km2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExamActivity.this, RecommendActivity.class);
                    startActivity(intent);
                }
            });

            km3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExamActivity.this, RecommendActivity.class);
                    startActivity(intent);
                }
            });

            item_list.addView(item);
        }
    }
}
