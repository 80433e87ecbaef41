/*
 * Dialog for naming a vibe and choosing its tags before storing it. onCreate loads tag pairs from
 * JSON kept in PrefsHelper, shows every tag in a two-row horizontal grid and creates the three
 * storages. Tapping a tag toggles it in the selection, and selecting one tag of a pair deselects
 * its partner. Saving checks that the name is non-empty and not already used, then writes
 * metadata, segment data and a raw binary form under one random id and tells the
 * AdvanceDialogListener. setVibeSegments must be called before a save, because both data writes
 * read segments.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bradevik.android.R;
import com.bradevik.android.decorators.TagDecorator;
import com.bradevik.android.helpers.DimensionHelper;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.helpers.storage.VibeDataStorage;
import com.bradevik.android.helpers.storage.VibeMetadataStorage;
import com.bradevik.android.helpers.storage.VibeRawStorage;
import com.bradevik.android.models.Tag;
import com.bradevik.android.models.TagPair;
import com.bradevik.android.models.Tags;
import com.bradevik.android.models.VibeData;
import com.bradevik.android.models.VibeMetadata;
import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.renderers.RecycleViewRendererAdapter;
import com.bradevik.android.renderers.listeners.ActionSelectListener;
import com.bradevik.android.renderers.rendere.TagRenderer;
import com.bradevik.android.renderers.rendere.TagRendererBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class SaveDialog extends AlertDialog implements ActionSelectListener<Tag> {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title_top)
    TextView titleTop;
    @BindView(R.id.suggested_tags)
    TextView suggestedTags;
    @BindView(R.id.vibe_name)
    EditText vibeName;
    @BindView(R.id.vibe_save)
    TextView save;
    @BindView(R.id.recyclerView)
    RecyclerView selectedTags;


    private VibeMetadataStorage metadataStorage;
    private VibeDataStorage vibeStorage;
    private VibeRawStorage rawStorage;

    private TagDecorator decorator;

    /**
     * Selected tags in the order they were picked; their names become the metadata's tag list.
     */
    private List<Tag> tags = new ArrayList<>();
    private List<VibeSegment> segments;

    private RecycleViewRendererAdapter adapterSelected;

    /**
     * Tag pairs from preferences, read by both allTags and opositeTag.
     */
    private List<TagPair> tagsList = new ArrayList<>();

    private AdvanceDialogListener listener;

    public SaveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save);
        setupDialogWindow();
        // Binding must follow setContentView, because the binder searches the window's decor view,
        // which holds these ids only once the layout is set.
        ButterKnife.bind(this);
        initFontFace();
        // Must run before initSelectAdapter, whose allTags call reads tagsList.
        initTagConfig();
        initSelectAdapter();
        metadataStorage = new VibeMetadataStorage(getContext());
        vibeStorage = new VibeDataStorage(getContext());
        rawStorage = new VibeRawStorage(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped on detach, so callbacks cannot reach it after the dialog leaves
        // the window.
        listener = null;
    }

    public void onClickListener(AdvanceDialogListener listener) {
        this.listener = listener;
    }

    public void setVibeSegments(List<VibeSegment> segments) {
        this.segments = segments;
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        if (listener != null)
            listener.onClickCancel();
        dismiss();
    }

    /**
     * onError(0) means an empty name, onError(1) means a name already stored, and onClickOk
     * follows all three writes. The dialog is dismissed in every case, errors included. Unlike
     * onClickBack, these calls do not check for a null listener, so one must be set first.
     */
    @OnClick(R.id.vibe_save)
    public void onClickSave() {
        if (!isName()) {
            listener.onError(0);
        } else {
            if (isNameExist()) {
                listener.onError(1);
            } else {
                // The same generated id keys the metadata, the segment data and the raw data.
                VibeMetadata vibeMetadata = createVibeMetadata();
                metadataStorage.saveVibe(vibeMetadata);
                vibeStorage.saveVibeData(createVibeData(vibeMetadata.id()));
                rawStorage.saveVibeData(createVibeRawData(), vibeMetadata.id());
                listener.onClickOk();
            }
        }
        dismiss();
    }

    /**
     * Tags are matched by equals. Example with pair (A, B): A is selected, then tapping B adds B,
     * removes A from the selection, clears A's selected flag and refreshes the grid; tapping B
     * again removes it.
     */
    @Override
    public void onSelectAction(Tag tag) {
        if (tags.contains(tag)) {
            tags.remove(tag);
            selectedTags.getAdapter().notifyDataSetChanged();
        } else {
            tags.add(tag);
            Tag opositeTag = opositeTag(tag);
            if (opositeTag != null) {
                tags.remove(opositeTag);
                opositeTag.selected = false;
                selectedTags.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the exact empty string fails; a name made of spaces passes.
     */
    private boolean isName() {
        return !vibeName.getText().toString().equals("");
    }

    /**
     * Makes an exact, case-sensitive comparison against each stored vibe's name and stops at the
     * first match.
     */
    private boolean isNameExist() {
        boolean nameExists = false;
        List<VibeMetadata> vibes = metadataStorage.getVibes();
        for (VibeMetadata vibe : vibes) {
            if (vibe.name().equals(vibeName.getText().toString())) {
                nameExists = true;
                break;
            }
        }
        return nameExists;
    }

    private void initFontFace() {
        back.setTypeface(FontHelper.getLightFont(getContext()));
        titleTop.setTypeface(FontHelper.getLightFont(getContext()));
        vibeName.setTypeface(FontHelper.getLightFont(getContext()));
        save.setTypeface(FontHelper.getRegularFont(getContext()));
        suggestedTags.setTypeface(FontHelper.getRegularFont(getContext()));
    }

    private void setupDialogWindow() {
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Clearing these flags lets the window take focus and input-method input, so the keyboard
        // requested above can appear for the name field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void initSelectAdapter() {
        decorator = new TagDecorator(DimensionHelper.dpToPx(getContext(), 8));

        // Two spans laid out horizontally, so tags flow into two rows that scroll sideways.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);

        // A single renderer with this dialog as its listener, so every tap on a tag reaches
        // onSelectAction.
        adapterSelected = new RecycleViewRendererAdapter<>(getContext(), new TagRendererBuilder(Arrays.asList(
                new TagRenderer(R.layout.renderer_tag_unselected, this)
        )));

        selectedTags.setLayoutManager(layoutManager);

        selectedTags.setAdapter(adapterSelected);
        selectedTags.addItemDecoration(decorator);
        adapterSelected.addAll(allTags());
        adapterSelected.notifyDataSetChanged();
    }

    /**
     * Gson parses the stored JSON into Tags, and every result pair is appended to tagsList, so
     * calling this twice would duplicate the pairs.
     */
    protected void initTagConfig() {
        String responseJSON = new PrefsHelper(getContext()).getVelvaRenTagsOfflineData();
        Tags response = new Gson().fromJson(responseJSON, Tags.class);

        for (TagPair pair : response.getResults()) {
            tagsList.add(pair);
        }
    }

    /**
     * Flattens the pairs into one list, first side then second, skipping null sides; pairs (A, B)
     * and (C, null) give [A, B, C].
     */
    private List<Tag> allTags() {
        List<Tag> allTags = new ArrayList<>();
        for (TagPair pair : tagsList) {
            if (pair.getTagFirst() != null)
                allTags.add(pair.getTagFirst());
            if (pair.getTagSecond() != null)
                allTags.add(pair.getTagSecond());
        }
        return allTags;
    }

    private List<String> tagNamesForMetadata() {
        List<String> tagsNames = new ArrayList<>();
        for (Tag tag : tags) {
            tagsNames.add(tag.getName());
        }
        return tagsNames;
    }

    /**
     * Only pairs with both sides count. Returns the partner from the first pair containing the
     * tag, or null when the tag is unpaired or in a one-sided pair.
     */
    private Tag opositeTag(Tag tag) {
        Tag opositeTag = null;
        for (TagPair tagPair : tagsList) {
            if (tagPair.getTagFirst() != null && tagPair.getTagSecond() != null) {
                if (tagPair.getTagFirst().equals(tag)) {
                    opositeTag = tagPair.getTagSecond();
                    break;
                } else if (tagPair.getTagSecond().equals(tag)) {
                    opositeTag = tagPair.getTagFirst();
                    break;
                }
            }
        }
        return opositeTag;
    }

    private String getString(@StringRes int stringId) {
        return getContext().getString(stringId);
    }

    /**
     * Each call makes a fresh random id and timestamp, and the name is taken exactly as typed.
     */
    public VibeMetadata createVibeMetadata() {
        return VibeMetadata.create(UUID.randomUUID().toString(), vibeName.getText().toString(), 1, System.currentTimeMillis(), tagNamesForMetadata(), 0);
    }

    public VibeData createVibeData(String id) {
        return VibeData.create(id, segments);
    }

    /**
     * Converted by VibeCalculation from the same segments that createVibeData stores.
     */
    private String createVibeRawData() {
        return VibeCalculation.convertToRawBinary(segments);
    }
}
