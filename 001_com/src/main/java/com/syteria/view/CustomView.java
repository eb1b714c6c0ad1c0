/*
 * Plain holder for the style values of one view, filled in by CustomViewHandler while it parses
 * XML. Most values are kept as the raw text of their element, and the three text sizes as floats.
 * The setters are public and final while the getters are private, so only code inside the class
 * reads the values back.
 */
package com.syteria.view;

public class CustomView {
    /**
     * Each string holds the element's buffered character content as is, including any surrounding
     * whitespace, and stays null when the element is absent.
     */
    private String backgroundColor;
    private String backgroundDrawable;
    private String backgroundDrawableMulti;
    private String backgroundDrawableSrc;
    private String backgroundDrawableSrcOver;
    private String cacheColorHint;
    private String childDivider;
    private String divider;
    /**
     * Set from the id attribute of the activity-view element; null when that attribute is absent.
     */
    private String id;
    private String listSelector;
    private String scrollbarThumbVertical;
    private String src;
    private String srcMulti;
    private String srcNormalMulti;
    private String srcPressedMulti;
    private String srcSrc;
    /**
     * Parsed with Float.valueOf by the handler; a size whose element is missing stays 0.0f.
     */
    private float textSizeLarge;
    private float textSizeNormal;
    private float textSizeSmall;
    /**
     * An explicit null matches the default for a field, so these three behave like the other
     * strings.
     */
    private String textColor = null;
    private String textColorHint = null;
    private String textColorLink = null;

    private String getBackgroundColor() {
        return this.backgroundColor;
    }

    private String getBackgroundDrawable() {
        return this.backgroundDrawable;
    }

    private String getBackgroundDrawableMulti() {
        return this.backgroundDrawableMulti;
    }

    private String getBackgroundDrawableSrc() {
        return this.backgroundDrawableSrc;
    }

    private String getBackgroundDrawableSrcOver() {
        return this.backgroundDrawableSrcOver;
    }

    private String getCacheColorHint() {
        return this.cacheColorHint;
    }

    private String getChildDivider() {
        return this.childDivider;
    }

    private String getDivider() {
        return this.divider;
    }

    private String getId() {
        return this.id;
    }

    private String getListSelector() {
        return this.listSelector;
    }

    private String getScrollbarThumbVertical() {
        return this.scrollbarThumbVertical;
    }

    private String getSrc() {
        return this.src;
    }

    private String getSrcMulti() {
        return this.srcMulti;
    }

    private String getSrcNormalMulti() {
        return this.srcNormalMulti;
    }

    private String getSrcPressedMulti() {
        return this.srcPressedMulti;
    }

    private String getSrcSrc() {
        return this.srcSrc;
    }

    private String getTextColor() {
        return this.textColor;
    }

    private String getTextColorHint() {
        return this.textColorHint;
    }

    private String getTextColorLink() {
        return this.textColorLink;
    }

    private float getTextSizeLarge() {
        return this.textSizeLarge;
    }

    private float getTextSizeNormal() {
        return this.textSizeNormal;
    }

    private float getTextSizeSmall() {
        return this.textSizeSmall;
    }

    /**
     * Each setter only stores its value, so a repeated element overwrites the earlier value.
     */
    public final void setBackgroundColor(String str) {
        this.backgroundColor = str;
    }

    public final void setBackgroundDrawable(String str) {
        this.backgroundDrawable = str;
    }

    public final void setBackgroundDrawableMulti(String str) {
        this.backgroundDrawableMulti = str;
    }

    public final void setBackgroundDrawableSrc(String str) {
        this.backgroundDrawableSrc = str;
    }

    public final void setBackgroundDrawableSrcOver(String str) {
        this.backgroundDrawableSrcOver = str;
    }

    public final void setCacheColorHint(String str) {
        this.cacheColorHint = str;
    }

    public final void setChildDivider(String str) {
        this.childDivider = str;
    }

    public final void setDivider(String str) {
        this.divider = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setListSelector(String str) {
        this.listSelector = str;
    }

    public final void setScrollbarThumbVertical(String str) {
        this.scrollbarThumbVertical = str;
    }

    public final void setSrc(String str) {
        this.src = str;
    }

    public final void setSrcMulti(String str) {
        this.srcMulti = str;
    }

    public final void setSrcNormalMulti(String str) {
        this.srcNormalMulti = str;
    }

    public final void setSrcPressedMulti(String str) {
        this.srcPressedMulti = str;
    }

    public final void setSrcSrc(String str) {
        this.srcSrc = str;
    }

    public final void setTextColor(String str) {
        this.textColor = str;
    }

    public final void setTextColorHint(String str) {
        this.textColorHint = str;
    }

    public final void setTextColorLink(String str) {
        this.textColorLink = str;
    }

    public final void setTextSizeLarge(float f) {
        this.textSizeLarge = f;
    }

    public final void setTextSizeNormal(float f) {
        this.textSizeNormal = f;
    }

    public final void setTextSizeSmall(float f) {
        this.textSizeSmall = f;
    }
}
