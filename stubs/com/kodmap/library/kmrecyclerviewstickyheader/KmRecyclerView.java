// Replacement for the KmRecyclerViewStickyHeader library: a RecyclerView that keeps the current
// section's header drawn at its top when its adapter implements KmStickyListener.
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KmRecyclerView extends RecyclerView {

    public KmRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new StickyHeaderDecoration());
    }

    private static class StickyHeaderDecoration extends ItemDecoration {

        /** One header view per layout id. */
        private final SparseArray<View> mHeaders = new SparseArray<>();

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            if (!(parent.getAdapter() instanceof KmStickyListener) || parent.getChildCount() == 0) {
                return;
            }
            KmStickyListener listener = (KmStickyListener) parent.getAdapter();
            int position = parent.getChildAdapterPosition(parent.getChildAt(0));
            if (position == NO_POSITION) {
                return;
            }
            int headerPosition = listener.getHeaderPositionForItem(position);
            int layout = listener.getHeaderLayout(headerPosition);
            View header = mHeaders.get(layout);
            if (header == null) {
                header = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                mHeaders.put(layout, header);
            }
            listener.bindHeaderData(header, headerPosition);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            header.measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY),
                    ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            int top = 0;
            View next = parent.findChildViewUnder(parent.getWidth() / 2f, header.getHeight());
            if (next != null && next.getTop() > 0) {
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != NO_POSITION && nextPosition != position && listener.isHeader(nextPosition)) {
                    top = next.getTop() - header.getHeight();
                }
            }
            c.save();
            c.translate(0, top);
            header.draw(c);
            c.restore();
        }
    }
}
