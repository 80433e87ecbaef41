/*
 * Sums the RecyclerView's horizontal scroll offset and republishes it through three relays. One
 * emits the running offset on every scroll, one emits each raw state change, and one emits the
 * offset once a drag has come to rest.
 */
package com.bradevik.android.helpers;

import android.support.v7.widget.RecyclerView;

import com.jakewharton.rxrelay.PublishRelay;

public class VibeScroller extends RecyclerView.OnScrollListener{
    private int scroll = 0;
    private PublishRelay<Integer> scrollPublish = PublishRelay.create();
    private PublishRelay<Integer> scrollCenterPublish = PublishRelay.create();
    private PublishRelay<Integer> scrollTouchPublish = PublishRelay.create();
    private int currentState = RecyclerView.SCROLL_STATE_IDLE;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollTouchPublish.call(newState);
        // Only a drag arms the rest event, and settling after a fling leaves it armed. So the
        // offset is published when a fling stops, and scrolls not started by a drag publish
        // nothing there.
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING)
            currentState = newState;
        if(newState == RecyclerView.SCROLL_STATE_IDLE && currentState == RecyclerView.SCROLL_STATE_DRAGGING){
            scrollCenterPublish.call(scroll);
            currentState = RecyclerView.SCROLL_STATE_IDLE;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dx values are summed, so 120 then -20 gives 100. setScrollPosition overwrites the sum
        // without publishing anything.
        scroll = scroll + dx;
        scrollPublish.call(scroll);
    }

    public int scrollPosition(){
        return Math.abs(scroll);
    }

    public void setScrollPosition(int position){
        scroll = position;
    }

    public PublishRelay<Integer> scrollEvent(){
        return scrollPublish;
    }

    public PublishRelay<Integer> scrollTimeline(){
        return scrollCenterPublish;
    }
    public PublishRelay<Integer> scrollTouch(){return scrollTouchPublish;}
}
