/*
 * Turns a list of row models into waveform previews. Each row's preview string goes through
 * DataFormatHelper.decodeBase64, is taken as UTF-8 bytes and is passed with 1200 to
 * PulsingAnimationsHelper.increaseArray. The result is kept both as raw bytes and as a named list
 * of floats. The getters return the same lists that initPreview fills, so they stay empty until it
 * has run.
 */
package com.bradevik.android.helpers;

import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils;
import com.bradevik.android.helpers.animations.PulsingAnimationsHelper;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.viewmodels.PreviewViewModel;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;

public class PreviewViewFacade {
    private List<PreviewViewModel> previews = new ArrayList<>();
    private ArrayList<byte[]> bytesPreviewArray = new ArrayList<>();
    private List<VelvaRenModelNew> models;
    private SingleVibeModel model;
    private byte[] preview;

    public PreviewViewFacade(List<VelvaRenModelNew> models) {
        this.models = models;
    }

    /**
     * Rows without data are skipped in both lists, so an index here need not match the same index
     * in models; a second call appends again.
     */
    public void initPreview() {
        for(int i = 0; i < models.size(); i++) {
            model = models.get(i).getData();
            // The divider row that ends an unfiltered list has no data and no preview.
            if (model == null) continue;
            preview = encodePreview(model.getPreview());
            bytesPreviewArray.add(preview);
            PreviewViewModel viewModel = new PreviewViewModel(model.getName(), preparePreviewList(preview));
            previews.add(viewModel);
        }
    }

    public List<PreviewViewModel> getPreviews() {
        return previews;
    }

    public ArrayList<byte[]> getBytesPreviewArray() {
        return bytesPreviewArray;
    }

    private List<Float> preparePreviewList(byte[] preview) {
        List<Float> list = new ArrayList<>();

        // Java bytes are signed, so the floats range from -128 to 127.
        for (Byte b : preview) {
            list.add((float) b);
        }
        return list;
    }

    private byte[] encodePreview(String preview) {
        return PulsingAnimationsHelper.increaseArray(StringUtils.getBytesUtf8(DataFormatHelper.decodeBase64(preview)), 1200);
    }
}
