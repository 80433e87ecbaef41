/*
 * Maps horizontal scroll offsets onto a row of vibe segments. A map holds each item's width in dp
 * keyed by index, and neighbouring items whose segments are equal form one run. currentPosition
 * turns a pixel offset into an item index, the start and end helpers find the run around it, and
 * the other methods pick a snap side or a pixel offset for that run.
 */
package com.bradevik.android.helpers;

import android.content.Context;

import com.bradevik.android.models.ScrollPosition;
import com.bradevik.android.models.VibeSegment;

import java.util.List;
import java.util.Map;

public final class SegmentHelper {
    private SegmentHelper() {
    }

    /**
     * Walks entries in the map's iteration order, keeping a running total of widths, and returns
     * the first key whose pixel span holds the absolute offset. Widths 10 and 20 dp at one pixel
     * per dp, offset -15: it misses 0..10 and falls in 10..30, giving 1.
     */
    public static int currentPosition(Map<Integer, Integer> values, int firstElement, Context context) {
        int f = 0;
        for (Map.Entry<Integer, Integer> entry : values.entrySet()) {
            f += entry.getValue();
            if (DimensionHelper.dpToPx(context, f - entry.getValue()) <= Math.abs(firstElement) && Math.abs(firstElement) <= DimensionHelper.dpToPx(context, f - entry.getValue()) + DimensionHelper.dpToPx(context, entry.getValue()))
                return entry.getKey();
        }
        // An offset past every span gives the last index; an empty map or a zero offset gives 0.
        if (values.size() != 0 && firstElement != 0) return values.size() - 1;
        else return 0;

    }

    /**
     * Returns the pixel offset of the run's middle minus x. For start 2 and end 5 the center is 3
     * and the difference is odd, so the run has four items and its middle is the right edge of
     * item 3.
     */
    public static int centerPositionOnSegment2(Map<Integer, Integer> values, List<VibeSegment> vibes, int currentSegmentPosition, int x, Context context) {
        int startSegmentPosition = startSegmentPosition(vibes, currentSegmentPosition);
        int endSegmentPosition = endSegmentPosition(vibes, currentSegmentPosition);

        int center = (endSegmentPosition + startSegmentPosition) / 2;

        int sum = 0;
        for (int i = 0; i < center; i++) sum += values.get(i);


        if ((endSegmentPosition - startSegmentPosition) % 2 != 0) {
            int zero = DimensionHelper.dpToPx(context, sum);
            int one = DimensionHelper.dpToPx(context, values.get(center));
            return zero + one - x;
        } else {
            int zero = DimensionHelper.dpToPx(context, sum);
            int one = DimensionHelper.dpToPx(context, values.get(center));
            // Odd item count: the middle lies half way across the center item.
            return zero + (one / 2) - x;
        }
    }

    /**
     * @param values          stores position and width
     * @param vibes           segments of the vibe
     * @param currentPosition scroll position of first element
     * @param context         context used for dp to px conversion
     * @return whether to center on the left side, with the start or end position of the segment
     */
    public static ScrollPosition positionOnSegment(Map<Integer, Integer> values, List<VibeSegment> vibes, int currentPosition, Context context) {
        boolean left = false;
        int currentSegmentPosition = currentPosition(values, currentPosition, context);
        int startSegmentPosition = startSegmentPosition(vibes, currentSegmentPosition);
        int endSegmentPosition = endSegmentPosition(vibes, currentSegmentPosition);

        int center = (endSegmentPosition + startSegmentPosition) / 2;

        // k is the item's right edge in pixels minus currentPosition, and f is its width minus k.
        // Width 100, right edge 300, position 230: k is 70, f is 30, under half the width, so it
        // snaps left.
        if (values.get(currentSegmentPosition) != null && center == currentSegmentPosition) {
            int k = SegmentHelper.dxFromStart(currentSegmentPosition, values, context) - currentPosition;
            int temp = DimensionHelper.dpToPx(context, values.get(currentSegmentPosition));
            int f = temp - k;
            if ((temp / 2) > f)
                left = true;
            else left = false;
        } else if (center > currentSegmentPosition)
            left = true;

        boolean finalLeft = left;
        // Left picks the run's first index, right its last.
        int pos = left ? startSegmentPosition : endSegmentPosition;
        return new ScrollPosition(finalLeft, pos);
    }

    /**
     * Sums widths for keys 0 through end inclusive and skips absent keys, so the result is the
     * right edge of item end in pixels.
     */
    public static int dxFromStart(int end, Map<Integer, Integer> map, Context context) {
        int dx = 0;
        for (int x = 0; x <= end; x++) {
            if (map.get(x) != null) dx += map.get(x);
        }
        return DimensionHelper.dpToPx(context, dx);
    }

    /**
     * Walks back until an item differs from the one before it: for A, A, B, B, B and index 4 it
     * returns 2.
     */
    public static int startSegmentPosition(List<VibeSegment> vibes, int currentSegmentPosition) {
        if (currentSegmentPosition == 0) return 0;
            for (int i = currentSegmentPosition; i < vibes.size(); i--) {
                if (i == 0) return 0;
                else if (!vibes.get(i).equals(vibes.get(i - 1))) return i;
            }
        return currentSegmentPosition;
    }

    /**
     * Walks forward until an item differs from the next: for A, A, B, B, B and index 0 it returns
     * 1.
     */
    public static int endSegmentPosition(List<VibeSegment> vibes, int currentSegmentPosition) {
        if (currentSegmentPosition == vibes.size() - 1) return currentSegmentPosition;
        else {
            for (int i = currentSegmentPosition; i < vibes.size(); i++) {
                if (i == vibes.size() - 1) return vibes.size() - 1;
                else if (!vibes.get(i).equals(vibes.get(i + 1))) return i;
            }
            return vibes.size() - 1;
        }
    }

    /**
     * Expects keys 0 to size-1 without gaps. It removes keys from through to and closes the gap:
     * for five entries a to e, with from 1 and to 2, d and e move to keys 1 and 2 and keys 4 and 3
     * are dropped, leaving a, d, e.
     */
    public static void shift(Map<Integer, Integer> map, int from, int to) {
        int diff = to - from;
        int moves = 1;
        for (int i = from; i < map.size(); i++) {
            if ((to + moves) < map.size())
                map.put(i, map.get(to + moves++));
        }
        for (int i = 0; i <= diff; i++) map.remove(map.size() - 1);

    }
}
