/*
 * Dialog that pages through stored vibe data in a ViewPager and starts playback on the page the
 * user settles on. onCreate loads the vibe list from VibeDataStorage, scales one ring bitmap, and
 * hands both to VibePagerAdapter. Scroll callbacks record the page being scrolled to. When
 * scrolling goes idle on a different page, the adapter's view for the current item is told to
 * start playing. The action buttons close the dialog, show toasts, or open a DeleteDialog for
 * confirmation.
 */
package com.bradevik.android.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.helpers.DimensionHelper;
import com.bradevik.android.helpers.storage.VibeDataStorage;
import com.bradevik.android.helpers.storage.VibeRawStorage;
import com.bradevik.android.helpers.widget.LivePreviewView;
import com.bradevik.android.helpers.widget.SimpleDialogListener;
import com.bradevik.android.helpers.widget.VibePagerAdapter;
import com.bradevik.android.models.VibeData;
import com.bradevik.android.models.VibeMetadata;

import java.util.List;

public class PreviewDialog extends AlertDialog implements ViewPager.OnPageChangeListener {

    /**
     * User vibes, set through setMetadata.
     */
    private List<VibeMetadata> userVibes;

    /**
     * Same list instance handed to the pager adapter in onCreate.
     */
    private List<VibeData> dataVibes;
    private VibePagerAdapter pagerAdapter;

    /**
     * One scaled ring image shared by every page through the adapter.
     */
    private Bitmap bitmap;
    private VibeDataStorage vibeDataStorage;
    private VibeRawStorage vibeRawStorage;

    /**
     * Page for which playback was last started; it begins at 0, the pager's initial item.
     */
    private int currentPosition;
    /**
     * Latest page index reported by onPageScrolled, compared with currentPosition once scrolling
     * stops.
     */
    private int changedToPosition;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public PreviewDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview);
        setupDialog();
        // Binding follows setContentView so viewPager can be found before the adapter is attached.
        ButterKnife.bind(this);
        initFontFace();

        vibeDataStorage = new VibeDataStorage(getContext());
        vibeRawStorage = new VibeRawStorage(getContext());

        dataVibes = vibeDataStorage.getVibesData();
        loadCircleBitmap();

        pagerAdapter = new VibePagerAdapter(getContext(), dataVibes, bitmap);

        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick(R.id.action_close)
    public void onClickClose() {
        // cancel() runs any cancel listener and then dismisses the dialog.
        this.cancel();
    }

    @OnClick(R.id.action_edit)
    public void onClickEdit() {
        Toast.makeText(getContext(), "edit clicked", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.action_add)
    public void onClickAdd() {
        Toast.makeText(getContext(), "add clicked", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.action_delete)
    public void onClickDelete() {
        Toast.makeText(getContext(), "delete clicked", Toast.LENGTH_SHORT).show();
        // Ok only shows a toast, and because BaseDialog does not dismiss on ok, the delete dialog
        // stays open.
        final DeleteDialog dialog = new DeleteDialog(getContext());
        dialog.setVibeName("vibe t");
        dialog.onClickListener(new SimpleDialogListener() {
            @Override
            public void onClickOk() {
                Toast.makeText(getContext(), "delete vibe", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void setupDialog() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initFontFace() {
    }

    private void loadCircleBitmap() {
        // The ring is decoded at full size, scaled to a 48dp square in pixels, and warmed for
        // drawing with prepareToDraw.
        int tempWidth = DimensionHelper.dpToPx(getContext(), 48);
        Bitmap backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ring_1);
        bitmap = Bitmap.createScaledBitmap(backgroundBitmap, tempWidth, tempWidth, true);
        bitmap.prepareToDraw();
        backgroundBitmap.recycle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge of the view, so after a settled swipe from 0 to 1
        // the last call reports 1.
        this.changedToPosition = position;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: swiping from page 0 to page 1 leaves changedToPosition at 1, so at idle
        // currentPosition becomes 1 and playback starts. A drag that snaps back leaves both at 0
        // and nothing restarts.
        if (state == ViewPager.SCROLL_STATE_IDLE && currentPosition != changedToPosition) {
            currentPosition = changedToPosition;
            // The cast requires VibePagerAdapter to return a LivePreviewView from instantiateItem
            // for the current item.
            LivePreviewView livePreviewView = (LivePreviewView) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
            livePreviewView.startPlaying();
        }
    }

    public void setMetadata(List<VibeMetadata> userVibes) {
        this.userVibes = userVibes;
    }
}
