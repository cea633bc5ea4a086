/*
 * Holds the settings that decide how text is measured and laid out: a TextPaint, a text direction
 * heuristic, a break strategy and a hyphenation frequency. A Params is made either from a platform
 * PrecomputedText.Params or through its Builder, which fills in defaults that depend on the
 * platform release. On Q and later it also keeps a matching platform object in params, and on
 * older releases that field is null. equals and hashCode compare the paint properties that affect
 * metrics, using locale lists on N and later and a single locale before that.
 */
package textcompat;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Layout;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public abstract class PrecomputedTextCompat implements Spannable {

    /**
     * Every field is final, but the TextPaint is kept by reference, so changes made to it
     * elsewhere show up in comparisons, hashing and toString.
     */
    public static final class Params {

        private final TextPaint textPaint;

        private final TextDirectionHeuristic textDirection;
        private final int breakStrategy;
        private final int hyphenationFrequency;
        final android.text.PrecomputedText.Params params;// for API 28 and former, DO NOT USE THIS VALUE. This may contain null.

        /**
         * Copies each setting out of the platform object and keeps the object itself only on Q and
         * later, which matches the rule in the builder path.
         */
        public Params(PrecomputedText.Params params) {
            this.textPaint = params.getTextPaint();
            this.textDirection = params.getTextDirection();
            this.breakStrategy = params.getBreakStrategy();
            this.hyphenationFrequency = params.getHyphenationFrequency();
            this.params = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? null : params;
        }

        /**
         * Returns true if given parameter is the same text metrics.
         *
         * @param other the paramemter
         */
        public boolean isSameTextMetrics(Params other) {
            // Break strategy and hyphenation frequency are compared only on M and later; before M
            // they are left out of the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (breakStrategy != other.getBreakStrategy()) return false;
                if (hyphenationFrequency != other.getHyphenationFrequency()) return false;
            }
            // Each metric-affecting paint property is checked in turn, returning false at the
            // first difference; floats are compared exactly, so 14.0 and 14.000001 count as
            // different sizes.
            if (textPaint.getTextSize() != other.getTextPaint().getTextSize()) return false;
            if (textPaint.getTextScaleX() != other.getTextPaint().getTextScaleX()) return false;
            if (textPaint.getTextSkewX() != other.getTextPaint().getTextSkewX()) return false;
            if (textPaint.getLetterSpacing() != other.getTextPaint().getLetterSpacing()) {
                return false;
            }
            if (!TextUtils.equals(textPaint.getFontFeatureSettings(), other.getTextPaint()
                    .getFontFeatureSettings())) {
                return false;
            }
            if (textPaint.getFlags() != other.getTextPaint().getFlags()) return false;
            if (textPaint.isElegantTextHeight() != other.getTextPaint().isElegantTextHeight()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // N and later compare the full locale list, while earlier releases compare only
                // the single locale.
                if (!textPaint.getTextLocales().equals(other.getTextPaint().getTextLocales())) {
                    return false;
                }
            } else {
                if (!textPaint.getTextLocale().equals(other.getTextPaint().getTextLocale())) {
                    return false;
                }
            }
            // A null typeface matches only another null typeface, which avoids calling equals on
            // null.
            if (textPaint.getTypeface() == null) {
                if (other.getTextPaint().getTypeface() != null) {
                    return false;
                }
            } else {
                if (!textPaint.getTypeface().equals(other.getTextPaint().getTypeface())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns the break strategy.
         *
         * @return the break strategy
         * @see Builder#setBreakStrategy
         */
        public int getBreakStrategy() {
            return breakStrategy;
        }

        /**
         * Returns the hyphenation frequency.
         *
         * @return the hyphenation frequency.
         * @see Builder#setHyphenationFrequency
         */
        public int getHyphenationFrequency() {
            return hyphenationFrequency;
        }

        /**
         * Returns the text direction heuristic.
         *
         * @return the text direction heuristic
         * @see Builder#setTextDirection
         */
        public TextDirectionHeuristic getTextDirection() {
            return textDirection;
        }

        /**
         * Returns the text paint used to measure the text.
         *
         * @return the text paint
         * @see Builder#Builder(TextPaint)
         */
        public TextPaint getTextPaint() {
            return textPaint;
        }

        /**
         * Adds the text direction to isSameTextMetrics and compares it by identity, so two Params
         * with matching metrics but a different direction are unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Params)) return false;
            Params other = (Params) o;
            if (!isSameTextMetrics(other)) return false;
            return textDirection == other.getTextDirection();
        }

        @Override
        public int hashCode() {
            // Hashes the paint properties together with direction, break strategy and hyphenation
            // frequency, choosing the locale list on N and later in the same way as
            // isSameTextMetrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(),
                        textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(),
                        textPaint.getTextLocales(), textPaint.getTypeface(),
                        textPaint.isElegantTextHeight(), textDirection, breakStrategy,
                        hyphenationFrequency);
            } else {
                return Objects.hash(textPaint.getTextSize(), textPaint.getTextScaleX(),
                        textPaint.getTextSkewX(), textPaint.getLetterSpacing(), textPaint.getFlags(),
                        textPaint.getTextLocale(), textPaint.getTypeface(),
                        textPaint.isElegantTextHeight(), textDirection, breakStrategy,
                        hyphenationFrequency);
            }
        }

        /**
         * Variation settings are read only on O and later, and the paint flags and font feature
         * settings are not printed.
         */
        @SuppressLint("InlinedApi")
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("{");
            builder.append("textSize=" + textPaint.getTextSize());
            builder.append(", textScaleX=" + textPaint.getTextScaleX());
            builder.append(", textSkewX=" + textPaint.getTextSkewX());
            builder.append(", letterSpacing=" + textPaint.getLetterSpacing());
            builder.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.append(", textLocale=" + textPaint.getTextLocales());
            } else {
                builder.append(", textLocale=" + textPaint.getTextLocale());
            }
            builder.append(", typeface=" + textPaint.getTypeface());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.append(", variationSettings=" + textPaint.getFontVariationSettings());
            }
            builder.append(", textDir=" + textDirection);
            builder.append(", breakStrategy=" + breakStrategy);
            builder.append(", hyphenationFrequency=" + hyphenationFrequency);
            builder.append("}");
            return builder.toString();
        }

        /**
         * A builder class for creating {@link Params}.
         */
        public static class Builder {

            private final TextPaint textPaint;
            private TextDirectionHeuristic textDirection;
            private int breakStrategy;
            private int hyphenationFrequency;

            /**
             * Builder constructor.
             *
             * @param paint A text paint instance to be used for text preparation.
             */
            public Builder(TextPaint paint) {
                // Defaults depend on the release: M and later start with high-quality breaking and
                // normal hyphenation, older releases with simple breaking and no hyphenation. The
                // direction always starts as first-strong with a left-to-right fallback.
                textPaint = paint;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    breakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
                    hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL;
                } else {
                    hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE;
                    breakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
                }
                textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
            }

            /**
             * Sets trhe text direction heuristic.
             *
             * @param textDir The text direction heuristic used for BiDi processing.
             * @return this builder instance
             * @see Params#getTextDirection()
             */
            public Builder setTextDirection(TextDirectionHeuristic textDir) {
                textDirection = textDir;
                return this;
            }

            /**
             * Set break strategy.
             *
             * @param strategy A break strategy used for text wrapping.
             * @return this builder instance
             * @see Params#getBreakStrategy()
             */
            public Builder setBreakStrategy(int strategy) {
                // The value is stored without any check here, so any int reaches the built Params
                // unchanged.
                breakStrategy = strategy;
                return this;
            }

            /**
             * Set hyphenation frequency.
             *
             * @param frequency A hyphenation frequency to control hyphenated text of text wrapping.
             * @return this builder instance
             * @see Params#getHyphenationFrequency()
             */
            public Builder setHyphenationFrequency(int frequency) {
                hyphenationFrequency = frequency;
                return this;
            }

            /**
             * Build the {@link Params}
             *
             * @return {@link Params}
             */
            public Params build() {
                // Each call makes a new Params from the builder's current state, so the builder
                // can be reused and later setter calls do not change Params already built.
                return new Params(textPaint, textDirection, breakStrategy, hyphenationFrequency);
            }
        }

        Params(TextPaint paint,
               TextDirectionHeuristic textDir,
               int breakStrategy,
               int hyphenationFrequency) {
            // On Q and later a platform Params is built from the same four values so both views
            // agree; before Q the field stays null and only the copied values are used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// for API 29 or later
                this.params = new PrecomputedText.Params.Builder(paint)
                        .setBreakStrategy(breakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency)
                        .setTextDirection(textDir)
                        .build();
            } else { // for API 28 or former
                this.params = null;
            }
            this.textPaint = paint;
            this.textDirection = textDir;
            this.breakStrategy = breakStrategy;
            this.hyphenationFrequency = hyphenationFrequency;
        }
    }
}
