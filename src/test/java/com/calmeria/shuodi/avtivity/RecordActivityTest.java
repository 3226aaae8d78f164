/*
 * Checks that the record screen lays out four RecordView items, and that each one is shown with a
 * real height.
 */
package com.calmeria.shuodi.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calmeria.shuodi.AppTestBase;
import com.calmeria.shuodi.R;
import com.calmeria.shuodi.div.RecordView;

import org.junit.Test;

public class RecordActivityTest extends AppTestBase {
    @Test
    public void showsFourRecordItems() throws Exception {
        RecordActivity record = start(RecordActivity.class, new Intent());
        ViewGroup parent = (ViewGroup) record.findViewById(R.id.ll_parent);
        // Waits for layout, because heights are zero until the views have been measured.
        waitFor(() -> parent.getHeight() > 0);
        assertEquals(4, parent.getChildCount());
        for (int i = 0; i < 4; i++) {
            View item = parent.getChildAt(i);
            assertTrue(item instanceof RecordView && item.isShown() && item.getHeight() > 0);
        }
    }
}
