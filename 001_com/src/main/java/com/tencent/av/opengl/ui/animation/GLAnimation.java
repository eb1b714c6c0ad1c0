/*
 * Drives a time-based animation of translation, scale, rotation and alpha, where each property is
 * enabled only by calling its setter, which records start and end values and resets the current
 * value to the start. Each advance call turns the time since the first advance into a progress
 * coefficient through the chosen interpolator. It then moves every enabled property that fraction
 * of the way from start toward end. When the duration is reached the animation marks itself ended,
 * removes itself from its target's animation list and fires its listener once. A static helper
 * merges several animations into one holding per-property averages, and a nested helper offers a
 * separate easing curve.
 */
package com.tencent.av.opengl.ui.animation;

import com.tencent.av.opengl.ui.GLView;

import java.util.List;

public class GLAnimation {
    public static final byte KIND_FIRST = 1;
    public static final byte KIND_SECOND = 2;
    public static final byte KIND_THIRD = 3;
    private static final byte KIND_NONE = 0;
    private GLView target;
    private AnimationListenerGL listener;
    /**
     * Selects the curve used in advance: 0 linear, 1 accelerating, 2 decelerating, matching
     * AnimationType; any other value jumps straight to the end values.
     */
    private int interpolatorType = 0;
    private boolean ended = false;
    /**
     * Length of the animation in the same time units passed to advance; setDuration never leaves
     * it at 0, because advance divides by it.
     */
    private int duration = 1000;
    /**
     * Holds 0 until reset sets it to -1, and only -1 makes advance take its next time as the
     * start; without reset, elapsed time is measured from 0.
     */
    private long startTime = 0L;
    private boolean hasTranslation = false;
    private float startX = 0.0F;
    private float endX = 0.0F;
    private float currentX = 0.0F;
    private float startY = 0.0F;
    private float endY = 0.0F;
    private float currentY = 0.0F;
    private float startZ = 0.0F;
    private float endZ = 0.0F;
    private float currentZ = 0.0F;
    private boolean hasAlpha = false;
    private float startAlpha = 1.0F;
    private float endAlpha = 1.0F;
    private float currentAlpha = 0.0F;
    private boolean hasScale = false;
    private float startScaleX = 1.0F;
    private float startScaleY = 1.0F;
    private float endScaleX = 1.0F;
    private float endScaleY = 1.0F;
    private float currentScaleX = 0.0F;
    private float currentScaleY = 0.0F;
    private boolean hasRotation = false;
    private float startRotX = 0.0F;
    private float endRotX = 0.0F;
    private float startRotY = 0.0F;
    private float endRotY = 0.0F;
    private float startRotZ = 0.0F;
    private float endRotZ = 0.0F;
    private float currentRotX = 0.0F;
    private float currentRotY = 0.0F;
    private float currentRotZ = 0.0F;

    public GLAnimation() {
        this.ended = false;
    }

    public void setInterpolator(int type) {
        this.interpolatorType = type;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public boolean hasTranslation() {
        return this.hasTranslation;
    }

    public float getCurrentX() {
        return this.currentX;
    }

    public float getCurrentY() {
        return this.currentY;
    }

    public float getCurrentZ() {
        return this.currentZ;
    }

    public boolean hasAlpha() {
        return this.hasAlpha;
    }

    public float getCurrentAlpha() {
        return this.currentAlpha;
    }

    public boolean hasScale() {
        return this.hasScale;
    }

    public float getCurrentScaleX() {
        return this.currentScaleX;
    }

    public float getCurrentScaleY() {
        return this.currentScaleY;
    }

    public boolean hasRotation() {
        return this.hasRotation;
    }

    public float getCurrentRotX() {
        return this.currentRotX;
    }

    public float getCurrentRotY() {
        return this.currentRotY;
    }

    public float getCurrentRotZ() {
        return this.currentRotZ;
    }

    public void setAlphaRange(float start, float end) {
        this.hasAlpha = true;
        this.startAlpha = start;
        this.currentAlpha = start;
        this.endAlpha = end;
    }

    public void setTranslation(float startX, float startY, float startZ, float endX, float endY, float endZ) {
        this.hasTranslation = true;
        this.startX = startX;
        this.currentX = startX;
        this.startY = startY;
        this.currentY = startY;
        this.startZ = startZ;
        this.currentZ = startZ;
        this.endX = endX;
        this.endY = endY;
        this.endZ = endZ;
    }

    public void setScale(float startX, float startY, float endX, float endY) {
        this.hasScale = true;
        this.startScaleX = startX;
        this.currentScaleX = startX;
        this.startScaleY = startY;
        this.currentScaleY = startY;
        this.endScaleX = endX;
        this.endScaleY = endY;
    }

    /**
     * Arguments come as start and end for each axis in turn, unlike setTranslation, which takes
     * all three starts before all three ends.
     */
    public void setRotation(float startX, float endX, float startY, float endY, float startZ, float endZ) {
        this.hasRotation = true;
        this.startRotX = startX;
        this.currentRotX = startX;
        this.endRotX = endX;
        this.startRotY = startY;
        this.currentRotY = startY;
        this.endRotY = endY;
        this.startRotZ = startZ;
        this.currentRotZ = startZ;
        this.endRotZ = endZ;
    }

    public void setDuration(int duration) {
        // Negative durations are taken by magnitude and 0 becomes 1, so -300 gives 300 and the
        // division in advance never sees 0.
        this.duration = Math.abs(duration);
        if(this.duration == 0) {
            this.duration = 1;
        }

    }

    public void reset() {
        // Arms the clock: the next advance call becomes time zero.
        this.startTime = -1L;
    }

    public void cancel() {
        // Removal runs under the list's own monitor, the same lock that average takes on the list
        // it is given.
        if(this.target != null) {
            synchronized (this.target.getAnimations()) {
                this.target.getAnimations().remove(this);
            }
        }

        // The listener is cleared after firing, so repeated cancel calls, including those advance
        // makes after the end, notify it only once.
        if(this.listener != null) {
            this.listener.onAnimationEnd();
            this.listener = null;
        }

    }

    public boolean advance(long now) {
        float coef = 0;
        // An ended animation only repeats cancel and reports true, keeping its final values.
        if(this.ended) {
            this.cancel();
            return this.ended;
        } else {
            if(this.startTime == -1L) {
                this.startTime = now;
            }

            now -= this.startTime;
            // A call at the exact start time leaves the values untouched and reports not ended.
            if(now == 0L) {
                return false;
            } else {
                // Past the end, elapsed time is clamped so the last step lands exactly on the end
                // values; cancel runs before those values are written, so the listener fires while
                // the previous step's values are still current.
                if(now >= (long)this.duration) {
                    now = (long)this.duration;
                    this.ended = true;
                    this.cancel();
                }

                // Example with duration 1000 and 500 elapsed: type 0 gives 0.5, type 1 gives
                // 500²/1000² = 0.25, and type 2 gives (2·1000/500 − 1)·0.25 = 0.75, which equals
                // t/d·(2 − t/d); at 1000 elapsed all three give 1.
                switch (this.interpolatorType) {
                    case 0:
                        coef = (float)now * 1.0F / (float)this.duration;
                        break;
                    case 1:
                        coef = (float)((1.0F * now * now) / this.duration / this.duration);
                        break;
                    case 2:
                        coef = (float)now == 0 ? 0 : (2.0F * (float)this.duration / (float)now - 1.0F) * (float)(1.0F * now * now / this.duration / this.duration);
                        break;
                    default:
                        coef = 1.0F;
                }

                if(this.hasTranslation) {
                    // Every enabled property moves by the same fraction: start 0, end 200 and coef
                    // 0.75 give currentX 150.
                    this.currentX = this.startX + (this.endX - this.startX) * coef;
                    this.currentY = this.startY + (this.endY - this.startY) * coef;
                    this.currentZ = this.startZ + (this.endZ - this.startZ) * coef;
                }

                if(this.hasScale) {
                    this.currentScaleX = this.startScaleX + (this.endScaleX - this.startScaleX) * coef;
                    this.currentScaleY = this.startScaleY + (this.endScaleY - this.startScaleY) * coef;
                }

                if(this.hasRotation) {
                    this.currentRotX = this.startRotX + (this.endRotX - this.startRotX) * coef;
                    this.currentRotY = this.startRotY + (this.endRotY - this.startRotY) * coef;
                    this.currentRotZ = this.startRotZ + (this.endRotZ - this.startRotZ) * coef;
                }

                if(this.hasAlpha) {
                    this.currentAlpha = this.startAlpha + (this.endAlpha - this.startAlpha) * coef;
                }

                return this.ended;
            }
        }
    }

    public void setTarget(GLView target) {
        this.target = target;
    }

    public void setListener(AnimationListenerGL listener) {
        this.listener = listener;
    }

    // Builds an animation whose current values are the averages of the given animations
    public static GLAnimation average(List<GLAnimation> animations) {
        // Returns null for a null or empty list. Each property is averaged only over the
        // animations that enable it: translations with currentX 10 and 30 plus one alpha-only
        // animation at 0.5 give currentX 20 and alpha 0.5. Only the flags and current values of
        // the result are set; its start and end values, target and listener stay at their
        // defaults.
        GLAnimation result = null;
        if(animations != null) {
            // Holding the list's monitor keeps its size and entries fixed during the summing
            // against any code that locks the same list, such as cancel on a target's list.
            synchronized (animations) {
                if(animations.size() != 0) {
                    result = new GLAnimation();
                    int translationCount = 0;
                    float sumX = 0.0F;
                    float sumY = 0.0F;
                    float sumZ = 0.0F;
                    int alphaCount = 0;
                    float sumAlpha = 0.0F;
                    int scaleCount = 0;
                    float sumScaleX = 0.0F;
                    float sumScaleY = 0.0F;
                    float sumRotX = 0.0F;
                    float sumRotY = 0.0F;
                    float sumRotZ = 0.0F;
                    int rotationCount = 0;
                    for(int index = 0; index < animations.size(); index++) {
                        GLAnimation animation = (GLAnimation)animations.get(index);
                        if(animation.hasTranslation) {
                            result.hasTranslation = true;
                            translationCount++;
                            sumX += animation.currentX;
                            sumY += animation.currentY;
                            sumZ += animation.currentZ;
                        }
                        if(animation.hasAlpha) {
                            result.hasAlpha = true;
                            alphaCount++;
                            sumAlpha += animation.currentAlpha;
                        }
                        if(animation.hasScale) {
                            result.hasScale = true;
                            scaleCount++;
                            sumScaleX += animation.currentScaleX;
                            sumScaleY += animation.currentScaleY;
                        }
                        if(animation.hasRotation) {
                            result.hasRotation = true;
                            rotationCount++;
                            sumRotX += animation.currentRotX;
                            sumRotY += animation.currentRotY;
                            sumRotZ = animation.currentRotZ + sumRotZ;
                        }
                        // Sums are divided on the last pass; each count is at least 1 whenever its
                        // flag is set, so no division by zero occurs.
                        if(index == animations.size() - 1) {
                            if(result.hasTranslation) {
                                result.currentX = sumX / translationCount;
                                result.currentY = sumY / translationCount;
                                result.currentZ = sumZ / translationCount;
                            }
                            if(result.hasAlpha) {
                                result.currentAlpha = sumAlpha / alphaCount;
                            }
                            if(result.hasScale) {
                                result.currentScaleX = sumScaleX / scaleCount;
                                result.currentScaleY = sumScaleY / scaleCount;
                            }
                            if(result.hasRotation) {
                                result.currentRotX = sumRotX / rotationCount;
                                result.currentRotY = sumRotY / rotationCount;
                                result.currentRotZ = sumRotZ / rotationCount;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public interface AnimationListenerGL {
        void onAnimationEnd();
    }

    public static class LeInterpolator {
        /**
         * Equals the value of the '"' character tested below, so the curve is active; nothing in
         * this class changes the mode.
         */
        private static final byte DEFAULT_MODE = 34;
        private static byte sEnabledMode;

        static {
            sEnabledMode = DEFAULT_MODE;
        }

        /**
         * The sign is dropped first. Up to 0.4 the curve is 3p², so 0.2 gives 0.12 and 0.4 gives
         * 0.48; above that it is 1 − 6(1 − p)⁵, so 0.5 gives 0.8125 and 1 gives 1.
         */
        public static float interpolate(float progress) {
            float newProgress = Math.abs(progress);
            if(sEnabledMode == (byte) '\"') {
                if(newProgress <= 0.4F) {
                    newProgress = (float)(Math.pow((double)newProgress, 2.0D) * 3.0D);
                } else {
                    newProgress = (float)(1.0D - Math.pow((double)(1.0F - newProgress), 5.0D) * 6.0D);
                }
            }

            return newProgress;
        }
    }

    /**
     * Names for the interpolator types that setInterpolator accepts and advance switches on.
     */
    public static class AnimationType {
        public static final int LINEAR = 0;
        public static final int ACCELERATE = 1;
        public static final int DECELERATE = 2;
    }
}
