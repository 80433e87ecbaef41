/*
 * Decodes each model's hex preview string into bytes, then builds a float list and a named
 * PreviewViewModel from them, collecting both for display. initPreview must run before the getters
 * hold anything. The getters return the live lists, and calling initPreview again appends to them.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.viewmodels.PreviewViewModel;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;

public class LibraryPreviewViewFacade {

    /**
     * model and preview are only scratch state for the loop and keep the last processed item
     * afterwards.
     */
    private SingleVibeModel model;
    private byte[] preview;
    private List<VelvaRenModelNew> models;
    private List<PreviewViewModel> previews = new ArrayList<>();
    private ArrayList<byte[]> bytesPreviewArray = new ArrayList<>();

    public LibraryPreviewViewFacade(List<VelvaRenModelNew> models) {
        this.models = models;
    }

    public void initPreview(){
        for (int i = 0; i < models.size()-1; i++) {
            model = models.get(i).getData();
            // The same byte array is kept raw in bytesPreviewArray and also converted to floats
            // for the view model.
            preview = encodePreview(model.getPreview());
            bytesPreviewArray.add(preview);
            PreviewViewModel previewViewModel = new PreviewViewModel(model.getName(), preparePreviewList(preview));
            previews.add(previewViewModel);
        }
    }

    public List<PreviewViewModel> getPreviews() {
        return previews;
    }

    public ArrayList<byte[]> getBytesPreviewArray() {
        return bytesPreviewArray;
    }

    private List<Float> preparePreviewList(byte[] preview) {
        List<Float> previewList = new ArrayList<>();
        for (byte b : preview) {
            // Java bytes are signed, so a decoded 0xFF becomes -1.0f, not 255.0f.
            previewList.add((float) b);
        }
        return previewList;
    }

    private byte[] encodePreview(String preview) {
        return VibeCalculation.hexStringToByteArray(preview);
    }

}
