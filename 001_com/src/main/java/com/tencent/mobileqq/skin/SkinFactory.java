/*
 * Inflation factory that creates each view while a layout is inflated and restyles the views whose
 * XML names a skin entry. onCreateView builds the view from its tag and reads the skin name from
 * the skin styleable. It then records view id to name in SkinHashMap's shared view map, keeps a
 * copy of the attributes in viewAttributes, and lets applySkinInfo replace the attributes that the
 * skin entry lists. createSkinDrawable makes the drawables: it tints, recolours or replaces the
 * one the layout referenced, according to the entry's type and mode. reapplySkin later runs
 * applySkinInfo again from the saved copies, so it only reaches views this factory skinned.
 */
package com.tencent.mobileqq.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.eim.R;
import com.tencent.mobileqq.util.BitmapManager;
import com.tencent.mobileqq.utils.NinePatchUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkinFactory implements LayoutInflater.Factory {
    /**
     * Tags without a dot try these prefixes in this order, so a name found in android.widget wins
     * over the same name in the later packages.
     */
    private static final String[] sClassPrefixList = {"android.widget.", "android.webkit.", "android.view."};
    private final String androidNamespace = "http://schemas.android.com/apk/res/android";
    private final int backslashChar = 92;
    private final String attrBackground = "background";
    private final String attrCacheColorHint = "cacheColorHint";
    private final int dotChar = 46;
    private final String attrDivider = "divider";
    private final String attrChildDivider = "childDivider";
    private final String attrGroupIndicator = "groupIndicator";
    private final String attrSrc = "src";
    private final String attrProgressDrawable = "progressDrawable";
    private final String attrListSelector = "listSelector";
    private final String attrDrawableRight = "drawableRight";
    private final String attrDrawableTop = "drawableTop";
    private final String attrTextColor = "textColor";
    /**
     * Each onCreateView call replaces this. createSkinDrawable and the cacheColorHint lookup read
     * it, so reapplySkin resolves resources through the context of the most recent inflation.
     */
    private Context context;
    /**
     * Null until the first onCreateView, which sets it to the process-wide map from SkinHashMap;
     * applySkin therefore needs onCreateView to have run at least once.
     */
    private HashMap<Integer, String> skinViewIds = null;
    /**
     * Set once, from the first context seen; its null check also marks the first call.
     */
    private Resources resources;
    /**
     * Set only when the inflating context is an Activity; otherwise it keeps its earlier value.
     */
    private Window window;
    /**
     * Maps each view skinned by this factory to a SavedAttributes copy of its layout attributes;
     * views without a skin name are never added. This class never removes entries, so the map
     * holds every skinned view for the factory's lifetime.
     */
    public final HashMap<View, AttributeSet> viewAttributes = new HashMap();

    /**
     * LayoutInflater calls this for each tag, with str as the tag name. Returning null hands
     * creation back to the inflater, which happens when no class loads or when any exception is
     * thrown along the way.
     */
    @Override
    public View onCreateView(String str, Context context, AttributeSet attributeSet) {
        this.context = context;
        // On the first call only, binds the resources and the shared id map.
        if (this.resources == null) {
            this.resources = context.getResources();
            this.skinViewIds = SkinHashMap.getSkinViewMap();
        }
        View onCreateView;
        try {
            onCreateView = null;
            if (this.resources != null) {
                if (context instanceof Activity) {
                    this.window = ((Activity) context).getWindow();
                }
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
                // A dot means a fully qualified class, such as a custom widget, so the name is
                // tried as given. InflateException and ClassNotFoundException are swallowed here
                // so that the prefixed lookup below still runs.
                if (-1 != str.indexOf('.')) {
                    try {
                        onCreateView = layoutInflater.createView(str, null, attributeSet);
                    } catch (InflateException e) {
                    } catch (ClassNotFoundException e2) {
                    }
                }
                // A bare name such as "TextView" goes through the prefix list and becomes
                // "android.widget.TextView" on the first try.
                if (onCreateView == null) {
                    try {
                        onCreateView = onCreateView(layoutInflater, str, attributeSet);
                    } catch (ClassNotFoundException e3) {
                    }
                }
                if (onCreateView != null) {
                    // Index 0 of the skin styleable holds the skin entry name; a view without it
                    // is returned unskinned and is not recorded.
                    String string = onCreateView.getContext().obtainStyledAttributes(attributeSet, R.styleable.TencentSkin).getString(0);
                    if (string == null || string.length() == 0) {
                        return onCreateView;
                    }
                    // Views with View.NO_ID (-1) are not recorded, and an id already present keeps
                    // its first skin name, so a later view with the same id does not replace it.
                    if (!(onCreateView.getId() == -1 || this.skinViewIds.containsKey(Integer.valueOf(onCreateView.getId())))) {
                        this.skinViewIds.put(Integer.valueOf(onCreateView.getId()), string);
                    }
                    // A copy is stored so that reapplySkin can read these attributes after
                    // inflation is done with the original set.
                    this.viewAttributes.put(onCreateView, new SavedAttributes(attributeSet));
                    applySkinInfo(onCreateView, attributeSet, string);
                    return onCreateView;
                }
            }
            onCreateView = null;
            return onCreateView;
        } catch (Exception e4) {
            onCreateView = null;
        }
        return onCreateView;
    }

    /**
     * Builds a skinned replacement for drawable resource i, which the layout put in attribute str.
     * The skin entry's value for str decides the result, and a missing value returns null, which
     * callers take as "leave the attribute alone". Type 2 treats the value as an Integer colour,
     * type 0 tints the loaded drawable and type 1 treats the value as an image file name; any
     * other type gives null.
     */
    private Drawable createSkinDrawable(int i, skinSrcInfo com_tencent_mobileqq_skin_skinSrcInfo, String str) {
        try {
            Object obj = com_tencent_mobileqq_skin_skinSrcInfo.get(str);
            if (obj == null) {
                return null;
            }
            Drawable drawable = this.context.getResources().getDrawable(i);
            // A plain drawable becomes a solid ColorDrawable of the skin colour. A
            // StateListDrawable skips this branch and reaches the final return null.
            if (com_tencent_mobileqq_skin_skinSrcInfo.getType() == 2) {
                if (!(drawable instanceof StateListDrawable)) {
                    return new ColorDrawable(((Integer) obj).intValue());
                }
            } else if (com_tencent_mobileqq_skin_skinSrcInfo.getType() == 0) {
                if (drawable != null) {
                    if (drawable instanceof StateListDrawable) {
                        return new SkinStateListDrawable((StateListDrawable) drawable, (String) obj, com_tencent_mobileqq_skin_skinSrcInfo.getMode(), com_tencent_mobileqq_skin_skinSrcInfo.getType());
                    } else if (com_tencent_mobileqq_skin_skinSrcInfo.getMode() == 20) {
                        float[] fArr = new float[20];
                        String[] split = ((String) obj).split("-");
                        if (split.length != 20) {
                            return null;
                        }
                        for (int i2 = 0; i2 < split.length; i2++) {
                            fArr[i2] = Float.valueOf(split[i2]);
                        }
                        drawable.setColorFilter(new ColorMatrixColorFilter(fArr));
                    } else {
                        // Any other mode is an index into PorterDuff.Mode.values() in the enum's
                        // declaration order, and the value is the tint colour as an Integer.
                        PorterDuff.Mode[] values = PorterDuff.Mode.values();
                        drawable.setColorFilter(((Integer) obj).intValue(), values[com_tencent_mobileqq_skin_skinSrcInfo.getMode()]);
                    }
                }
                return drawable;
            } else if (com_tencent_mobileqq_skin_skinSrcInfo.getType() != 1) {
                return null;
            } else {
                if (drawable != null) {
                    if (drawable instanceof StateListDrawable) {
                        return new SkinStateListDrawable((StateListDrawable) drawable, (String) obj, com_tencent_mobileqq_skin_skinSrcInfo.getMode(), com_tencent_mobileqq_skin_skinSrcInfo.getType());
                    } else if (((String) obj).contains(".9.png")) {
                        try {
                            return NinePatchUtils.decodeDrawableFromAsset(BaseApplicationImpl.getContext(), "skin/" + SkinHashMap.skinId + "/" + ((String) obj));
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
                // Every other image, and also the case where the referenced resource gave no
                // drawable, loads from the Skin folder in the app's files directory as a tiled
                // bitmap.
                return getRepeatDrawable(this.context.getFilesDir().toString() + "/Skin/" + ((String) obj));
            }
            return null;
        } catch (Resources.NotFoundException e2) {
            return null;
        }
    }

    /**
     * Loads an image file as a drawable tiled on both axes. The width stays as decoded, while the
     * height becomes height / 1.5 * density, truncated: a 60 px high image stays 60 at density 1.5
     * and becomes 80 at density 2.0. If decoding throws or gives null, the resulting exception is
     * caught and null is returned.
     */
    public static Drawable getRepeatDrawable(String str) {
        BitmapDrawable bitmapDrawable = null;
        try {
            Bitmap decodeFile = BitmapManager.decodeFile(str);
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(decodeFile, decodeFile.getWidth(), (int) ((((double) decodeFile.getHeight()) / 1.5d) * ((double) BaseApplicationImpl.getContext().getResources().getDisplayMetrics().density)), false);
            try {
                bitmapDrawable = new BitmapDrawable(createScaledBitmap);
                bitmapDrawable.setAntiAlias(true);
                bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                bitmapDrawable.setDither(true);
            } catch (Exception e) {
                return bitmapDrawable;
            }
        } catch (Exception e2) {
            return bitmapDrawable;
        }
        return bitmapDrawable;
    }

    /**
     * Applies the same tiling, anti-aliasing and dithering to an existing drawable and returns
     * that same instance, even when one of the setters throws.
     */
    public static Drawable getRepeatDrawable(BitmapDrawable bitmapDrawable) {
        try {
            bitmapDrawable.setAntiAlias(true);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
        } catch (Exception e) {
            return bitmapDrawable;
        }
        return bitmapDrawable;
    }

    /**
     * Reskins every view recorded by this factory from the skin data currently in SkinHashMap. The
     * entry name is the saved attribute called "skintype", matched by name only, so a view without
     * that attribute is looked up under a null name.
     */
    public final void reapplySkin() {
        String attributeValue;
        // applySkinInfo must not add views to viewAttributes during this loop, because changing a
        // HashMap while iterating its keySet throws ConcurrentModificationException.
        for (View view : this.viewAttributes.keySet()) {
            attributeValue = null;
            SavedAttributes savedAttributes = (SavedAttributes) this.viewAttributes.get(view);
            if (savedAttributes != null) {
                int i = 0;
                while (i < savedAttributes.getAttributeCount()) {
                    if (savedAttributes.getAttributeName(i).equals("skintype")) {
                        attributeValue = savedAttributes.getAttributeValue(i);
                        break;
                    }
                    i++;
                }
                applySkinInfo(view, savedAttributes, attributeValue);
            }
        }
    }

    /**
     * Performs the same lookup as one step of reapplySkin, for a single view's saved attributes.
     */
    private void applySkinTypeAttr(View view, SavedAttributes savedAttributes) {
        String attributeValue = null;
        for (int i = 0; i < savedAttributes.getAttributeCount(); i++) {
            if (savedAttributes.getAttributeName(i).equals("skintype")) {
                attributeValue = savedAttributes.getAttributeValue(i);
                break;
            }
        }
        applySkinInfo(view, savedAttributes, attributeValue);
    }

    /**
     * Skins a view that was created elsewhere, using the same steps as the end of onCreateView:
     * read the skin name, record the id and attributes, then apply. A view without a skin name is
     * left alone.
     */
    private void applySkin(View view, AttributeSet attributeSet) {
        String string = view.getContext().obtainStyledAttributes(attributeSet, R.styleable.TencentSkin).getString(0);
        if (string != null && string.length() != 0) {
            if (!(view.getId() == -1 || this.skinViewIds.containsKey(Integer.valueOf(view.getId())))) {
                this.skinViewIds.put(Integer.valueOf(view.getId()), string);
            }
            this.viewAttributes.put(view, new SavedAttributes(attributeSet));
            applySkinInfo(view, attributeSet, string);
        }
    }

    /**
     * Each supported attribute is skinned only when the skin entry lists it and the view's XML set
     * it (to a resource, for those whose resource it reads). An unknown skin name changes nothing.
     */
    private void applySkinInfo(View view, AttributeSet attributeSet, String str) {
        Drawable createSkinDrawable;
        int intValue;
        // The entry's attribute keys decide which of the branches below run; the lookup uses the
        // skin type name read from the layout.
        skinSrcInfo com_tencent_mobileqq_skin_skinSrcInfo = (skinSrcInfo) SkinHashMap.getResource(str);
        if (com_tencent_mobileqq_skin_skinSrcInfo != null) {
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("background")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "background"))) {
                    // The attribute holds a reference such as "@2130837504". substring(1) drops
                    // the '@' and the rest parses as a decimal resource id; a literal value is
                    // left as the layout set it.
                    createSkinDrawable = createSkinDrawable(Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "background").substring(1)), com_tencent_mobileqq_skin_skinSrcInfo, "background");
                    if (createSkinDrawable != null) {
                        if (view instanceof View) {
                            // setBackgroundDrawable can replace the view's padding with the new
                            // drawable's own padding, as nine-patches carry, so the four values
                            // are read here and put back afterwards.
                            int paddingLeft = view.getPaddingLeft();
                            int paddingTop = view.getPaddingTop();
                            int paddingRight = view.getPaddingRight();
                            int paddingBottom = view.getPaddingBottom();
                            view.setBackgroundDrawable(createSkinDrawable);
                            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        } else if (((Object) view) instanceof Window) {
                            ((Window) (Object) view).setBackgroundDrawable(createSkinDrawable);
                        }
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("cacheColorHint")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "cacheColorHint"))) {
                    int parseInt = Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "cacheColorHint").substring(1));
                    if (view instanceof ListView) {
                        String resourceName = this.context.getResources().getResourceName(parseInt);
                        Object color = com_tencent_mobileqq_skin_skinSrcInfo.get("cacheColorHint");
                        // Applied only when the hinted resource is a color resource (its name
                        // contains "color/") and the entry is of colour type 2; the skin value is
                        // the Integer colour itself.
                        if (!(color == null || !resourceName.contains("color/") || com_tencent_mobileqq_skin_skinSrcInfo.getType() != 2)) {
                            ((ListView) view).setCacheColorHint((Integer) color);
                        }
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("divider")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "divider"))) {
                    intValue = Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "divider").substring(1));
                    if (view instanceof ListView) {
                        createSkinDrawable = createSkinDrawable(intValue, com_tencent_mobileqq_skin_skinSrcInfo, "divider");
                        // setDivider resets the divider height from the drawable's intrinsic
                        // height, so the height is forced to 1 px after it.
                        if (createSkinDrawable != null) {
                            ((ListView) view).setDivider(createSkinDrawable);
                            ((ListView) view).setDividerHeight(1);
                        }
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("childDivider")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "childDivider"))) {
                    intValue = Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "childDivider").substring(1));
                    if (view instanceof ExpandableListView) {
                        createSkinDrawable = createSkinDrawable(intValue, com_tencent_mobileqq_skin_skinSrcInfo, "childDivider");
                        // ExpandableListView draws child dividers at the list's divider height, so
                        // that height is also set to 1 px here.
                        if (createSkinDrawable != null) {
                            ((ExpandableListView) view).setChildDivider(createSkinDrawable);
                            ((ExpandableListView) view).setDividerHeight(1);
                        }
                    }
                }
            }
            // This branch, like listSelector, drawableRight, textColor and drawableTop below,
            // casts the view without an instanceof check, so the skin entry may list these keys
            // only for views of the matching class.
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("groupIndicator")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "groupIndicator"))) {
                    createSkinDrawable = createSkinDrawable(Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "groupIndicator").substring(1)), com_tencent_mobileqq_skin_skinSrcInfo, "groupIndicator");
                    if (createSkinDrawable != null) {
                        ((ExpandableListView) view).setGroupIndicator(createSkinDrawable);
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("src")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "src"))) {
                    intValue = Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "src").substring(1));
                    if (view instanceof ImageView) {
                        createSkinDrawable = createSkinDrawable(intValue, com_tencent_mobileqq_skin_skinSrcInfo, "src");
                        if (createSkinDrawable != null) {
                            ((ImageView) view).setImageDrawable(createSkinDrawable);
                        }
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("progressDrawable")) {
                // Only the attribute's presence is checked, not whether it is a reference; the
                // work goes to SkinEngine together with the skin name and the attribute key.
                if (attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "progressDrawable") != null) {
                    SkinEngine.setProgressDrawable(view, str, "progressDrawable");
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("listSelector")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "listSelector"))) {
                    createSkinDrawable = createSkinDrawable(Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "listSelector").substring(1)), com_tencent_mobileqq_skin_skinSrcInfo, "listSelector");
                    if (createSkinDrawable != null) {
                        ((AbsListView) view).setSelector(createSkinDrawable);
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("drawableRight")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableRight"))) {
                    createSkinDrawable = createSkinDrawable(Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableRight").substring(1)), com_tencent_mobileqq_skin_skinSrcInfo, "drawableRight");
                    // setCompoundDrawablesWithIntrinsicBounds sets all four sides, so any left,
                    // top or bottom drawable the view had is cleared.
                    if (createSkinDrawable != null) {
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, createSkinDrawable, null);
                    }
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("textColor")) {
                // The layout only has to have set some text colour; the new colour is the entry's
                // Integer value and is not read from the layout's resource.
                if (attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") != null) {
                    ((TextView) view).setTextColor((Integer) com_tencent_mobileqq_skin_skinSrcInfo.get("textColor"));
                }
            }
            if (com_tencent_mobileqq_skin_skinSrcInfo.getAttributes().containsKey("drawableTop")) {
                if (isReference(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableTop"))) {
                    createSkinDrawable = createSkinDrawable(Integer.parseInt(attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableTop").substring(1)), com_tencent_mobileqq_skin_skinSrcInfo, "drawableTop");
                    // As with drawableRight, the other three compound drawables are cleared.
                    if (createSkinDrawable != null) {
                        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, createSkinDrawable, null, null);
                    }
                }
            }
        }
    }

    /** Whether an attribute's value is a resource reference ("@" and the id), not a literal. */
    private static boolean isReference(String value) {
        return value != null && value.startsWith("@");
    }

    /**
     * Sets the background of a View, keeping its padding as applySkinInfo does, or of a Window;
     * any other object is ignored.
     */
    private static void setBackground(Object obj, Drawable drawable) {
        if (obj instanceof View) {
            int paddingLeft = ((View) obj).getPaddingLeft();
            int paddingTop = ((View) obj).getPaddingTop();
            int paddingRight = ((View) obj).getPaddingRight();
            int paddingBottom = ((View) obj).getPaddingBottom();
            ((View) obj).setBackgroundDrawable(drawable);
            ((View) obj).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else if (obj instanceof Window) {
            ((Window) obj).setBackgroundDrawable(drawable);
        }
    }

    /**
     * Tries the bare tag under each prefix in sClassPrefixList and returns the first view created.
     * A class missing under one prefix just moves on to the next, and null comes back when no
     * prefix works.
     */
    private static View onCreateView(LayoutInflater layoutInflater, String str, AttributeSet attributeSet) throws ClassNotFoundException {
        for (String createView : sClassPrefixList) {
            View createView2;
            try {
                createView2 = layoutInflater.createView(str, createView, attributeSet);
            } catch (InflateException e) {
                createView2 = null;
            } catch (ClassNotFoundException e2) {
                createView2 = null;
            }
            if (createView2 != null) {
                return createView2;
            }
        }
        return null;
    }

    // Copy of the name/value pairs of an inflation AttributeSet, kept so a skin can be reapplied later.
    final class SavedAttributes implements AttributeSet {
        /**
         * Holds one map per attribute, in the source's index order, with the keys "name" and
         * "value".
         */
        private List<HashMap<String, String>> attributes = new ArrayList<>();
        private AttributeSet source;

        /**
         * Every name and value is copied here, so later reads do not depend on the source set.
         */
        public SavedAttributes(AttributeSet source) {
            this.source = source;
            int attributeCount = source.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
                String attributeName = source.getAttributeName(i);
                String attributeValue = source.getAttributeValue(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("name", attributeName);
                map.put("value", attributeValue);
                attributes.add(map);
            }
        }

        @Override
        public final int getAttributeCount() {
            return attributes.size();
        }

        @Override
        public final String getAttributeName(int i) {
            // The index must lie in 0..getAttributeCount()-1; otherwise List.get throws
            // IndexOutOfBoundsException.
            return attributes.get(i).get("name");
        }

        @Override
        public final String getAttributeValue(int i) {
            return attributes.get(i).get("value");
        }

        // The namespace is ignored; attributes are matched by name only.
        @Override
        public final String getAttributeValue(String namespace, String name) {
            // A linear scan in which the first copied attribute wins when names repeat. A missing
            // name gives null, which applySkinInfo's checks treat as not set.
            int size = attributes.size();
            for (int i = 0; i < size; i++) {
                if (attributes.get(i).get("name").equals(name)) {
                    return attributes.get(i).get("value");
                }
            }
            return null;
        }

        /**
         * This method and every override below return a fixed 0, false or null whatever the
         * arguments or default given; only the name and value lookups above return copied data.
         */
        @Override
        public final String getPositionDescription() {
            return null;
        }

        @Override
        public final int getAttributeNameResource(int i) {
            return 0;
        }

        @Override
        public final int getAttributeListValue(String namespace, String attribute, String[] options, int defaultValue) {
            return 0;
        }

        @Override
        public final boolean getAttributeBooleanValue(String namespace, String attribute, boolean defaultValue) {
            return false;
        }

        @Override
        public final int getAttributeResourceValue(String namespace, String attribute, int defaultValue) {
            return 0;
        }

        @Override
        public final int getAttributeIntValue(String namespace, String attribute, int defaultValue) {
            return 0;
        }

        @Override
        public final int getAttributeUnsignedIntValue(String namespace, String attribute, int defaultValue) {
            return 0;
        }

        @Override
        public final float getAttributeFloatValue(String namespace, String attribute, float defaultValue) {
            return 0.0F;
        }

        @Override
        public final int getAttributeListValue(int index, String[] options, int defaultValue) {
            return 0;
        }

        @Override
        public final boolean getAttributeBooleanValue(int index, boolean defaultValue) {
            return false;
        }

        @Override
        public final int getAttributeResourceValue(int index, int defaultValue) {
            return 0;
        }

        @Override
        public final int getAttributeIntValue(int index, int defaultValue) {
            return 0;
        }

        @Override
        public final int getAttributeUnsignedIntValue(int index, int defaultValue) {
            return 0;
        }

        @Override
        public final float getAttributeFloatValue(int index, float defaultValue) {
            return 0.0F;
        }

        @Override
        public final String getIdAttribute() {
            return null;
        }

        @Override
        public final String getClassAttribute() {
            return null;
        }

        @Override
        public final int getIdAttributeResourceValue(int defaultValue) {
            return 0;
        }

        @Override
        public final int getStyleAttribute() {
            return 0;
        }
    }
}
