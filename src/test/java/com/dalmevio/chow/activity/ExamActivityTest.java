/*
 * Walks an exam through three pages: a single choice, a multiple choice revisited to check the
 * saved state, and a typed answer. After submitting, it expects the score toast and the screen to
 * finish. Option backgrounds are told apart by the drawable resource they were created from.
 */
package com.dalmevio.chow.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalmevio.chow.Jobs;
import com.dalmevio.chow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    /** Answers page by page (single, multiple, typed); the submit shows the stand-in's score and leaves. */
    @Test
    public void answeredExamSubmitsAndShowsTheScore() throws Exception {
        final ExamActivity exam = Jobs.open("业务考试", ExamActivity.class);
        View root = exam.getWindow().getDecorView();
        // Option labels carry three leading spaces, so every string used to find or tap them keeps
        // those spaces.
        Jobs.waitShown(root, "   A. 产证满五年且是家庭唯一住房");
        Jobs.tap(exam, "   A. 产证满五年且是家庭唯一住房");
        Jobs.tap(exam, "下一题");
        Jobs.tap(exam, "   A. 确认钥匙");
        Jobs.tap(exam, "   B. 联系业主");
        // back on the page, a saved choice shows chosen and a tap unchooses it on screen as in the answer
        Jobs.tap(exam, "下一题");
        // Going forward and back again must restore page two with its saved choices.
        Jobs.tap(exam, "上一题");
        View chosen = Jobs.find(root, "   B. 联系业主");
        // getCreatedFromResId identifies the drawable, and the pressed border marks a chosen
        // option.
        assertEquals(R.drawable.bg_border_exam_pressed, shadowOf(chosen.getBackground()).getCreatedFromResId());
        Jobs.tap(exam, "   B. 联系业主");
        assertEquals(R.drawable.bg_border_exam, shadowOf(chosen.getBackground()).getCreatedFromResId());
        // The third tap chooses B again, so the page is left with both A and B chosen, as the full
        // score below needs.
        Jobs.tap(exam, "   B. 联系业主");
        Jobs.tap(exam, "下一题");
        // The typed-answer field is found by walking the question container rather than by an id.
        editText(exam.findViewById(R.id.ll_container)).setText("1");
        Jobs.tap(exam, "提交");
        Jobs.waitFor("the score", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exam.isFinishing();
            }
        });
        assertEquals("交卷成功，得分 100（答对 3/3）", ShadowToast.getTextOfLatestToast());
        // The time label must start with "09:" when the exam finishes.
        assertTrue(((android.widget.TextView) exam.findViewById(R.id.tv_time)).getText().toString().startsWith("09:"));
    }

    /**
     * A depth-first search returns the view itself if it is an EditText, otherwise the first
     * EditText in child order, or null if there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
