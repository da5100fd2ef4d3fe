// Replacement for the KmRecyclerViewStickyHeader library: what the adapter tells KmRecyclerView about headers.
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.view.View;

public interface KmStickyListener {

    /** Adapter position of the header that the item at itemPosition belongs to. */
    Integer getHeaderPositionForItem(Integer itemPosition);

    Integer getHeaderLayout(Integer headerPosition);

    void bindHeaderData(View header, Integer headerPosition);

    /** A header row pushes the sticky header up as it reaches it. */
    Boolean isHeader(Integer itemPosition);
}
