/*
 * Orders bitrate entries ascending by their bitrate value; a null entry counts as
 * Integer.MIN_VALUE and so sorts first.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType.IdBitrate;

import java.util.Comparator;

final class BitrateComparator implements Comparator<IdBitrate>
{
    @Override
    public int compare(IdBitrate lhs, IdBitrate rhs)
    {
        final int l = lhs != null ? lhs.bitrate : Integer.MIN_VALUE;
        final int r = rhs != null ? rhs.bitrate : Integer.MIN_VALUE;
        return l < r ? -1 : l == r ? 0 : 1;
    }
}
