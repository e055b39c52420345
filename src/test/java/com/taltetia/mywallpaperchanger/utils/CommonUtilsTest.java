/*
 * Checks that CommonUtils.getPositionOfUrl returns the index of the resolution whose width is
 * nearest the screen width, from below or above.
 */
package com.taltetia.mywallpaperchanger.utils;

import static org.junit.Assert.assertEquals;

import com.taltetia.mywallpaperchanger.model.Resolution;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CommonUtilsTest {

    /**
     * Keeps the argument order, so an expected index points straight at a width given here.
     */
    private static List<Resolution> widths(int... widths) {
        List<Resolution> resolutions = new ArrayList<>();
        for (int width : widths) resolutions.add(new Resolution("url" + width, width));
        return resolutions;
    }

    @Test
    public void picksWidthNearestScreenFromBelowOrAboveAndFirstOnTie() {
        assertEquals(1, CommonUtils.getPositionOfUrl(widths(320, 640, 1080), 720));
        // 1000 is 80 below 1080 but 360 above 640, so the wider entry wins.
        assertEquals(2, CommonUtils.getPositionOfUrl(widths(320, 640, 1080), 1000));
        assertEquals(0, CommonUtils.getPositionOfUrl(widths(320, 640, 1080), 100));
        // 700 is 100 from both 600 and 800, and the expected 0 fixes a tie on the earlier entry.
        assertEquals(0, CommonUtils.getPositionOfUrl(widths(600, 800), 700));
    }
}
