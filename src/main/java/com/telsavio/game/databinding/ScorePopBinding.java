/*
 * Holds typed references to the views of the score_pop layout so callers avoid repeated lookups.
 * Instances come only from bind, either called directly on an already inflated view or through the
 * inflate overloads, which inflate R.layout.score_pop and then bind it. bind resolves thirteen
 * child ids in a fixed order. It either builds the binding with all of them non-null or throws,
 * naming the first id it could not find. The root must be a ConstraintLayout, since bind casts it.
 */
package com.telsavio.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.telsavio.game.R;

public final class ScorePopBinding implements ViewBinding {

    public final ImageView btnClose;

    public final View fiveStar;

    public final View fourStar;

    public final ImageView icon;

    public final LottieAnimationView lottieStar;

    public final LottieAnimationView lottieStarView;

    public final View oneStar;

    public final Space space;

    public final Space spaceIcon;

    public final Space spaceStar;

    public final View threeStar;

    public final TextView title;

    public final View twoStar;

    /**
     * Root view the binding was created from; getRoot and getRootLayout both return this same
     * object.
     */
    private final ConstraintLayout rootView;

    public ConstraintLayout getRootLayout() { return this.rootView; }

    /**
     * Private so instances are built only by bind, after every view has been found; the argument
     * order must match the call in bind.
     */
    private ScorePopBinding(ConstraintLayout rootView, ImageView btnClose, View fiveStar, View fourStar, ImageView icon, LottieAnimationView lottieStar, LottieAnimationView lottieStarView, View oneStar, Space space, Space spaceIcon, Space spaceStar, View threeStar, TextView title, View twoStar) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.fiveStar = fiveStar;
        this.fourStar = fourStar;
        this.icon = icon;
        this.lottieStar = lottieStar;
        this.lottieStarView = lottieStarView;
        this.oneStar = oneStar;
        this.space = space;
        this.spaceIcon = spaceIcon;
        this.spaceStar = spaceStar;
        this.threeStar = threeStar;
        this.title = title;
        this.twoStar = twoStar;
    }

    @Override
    public View getRoot() {
        // Satisfies ViewBinding by returning the same ConstraintLayout root as getRootLayout.
        return this.getRootLayout();
    }

    public static ScorePopBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the layout root gets no parent layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    public static ScorePopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand afterwards, so the call
        // returns the layout's own root rather than the parent; bind needs that root to find the
        // views and cast it. The parent still supplies layout params.
        View root =inflater.inflate(R.layout.score_pop, parent, false);
        if (attachToParent) {
            // Attaching needs a non-null parent; passing true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScorePopBinding bind(View rootView) {
        // Looks up every required view; throws with the missing view's name if one is absent.
        int id;
        // id always holds the last id looked up, so when a break leaves this labeled block it
        // names the view that was missing.
        missingId: {
            id = R.id.btn_close;
            ImageView btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.five_star;
            View fiveStar = rootView.findViewById(id);
            if (fiveStar == null) {
                break missingId;
            }

            id = R.id.four_star;
            View fourStar = rootView.findViewById(id);
            if (fourStar == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.lottie_star;
            LottieAnimationView lottieStar = rootView.findViewById(id);
            if (lottieStar == null) {
                break missingId;
            }

            id = R.id.lottie_star_view;
            LottieAnimationView lottieStarView = rootView.findViewById(id);
            if (lottieStarView == null) {
                break missingId;
            }

            id = R.id.one_star;
            View oneStar = rootView.findViewById(id);
            if (oneStar == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = rootView.findViewById(id);
            if (space == null) {
                break missingId;
            }

            id = R.id.space_icon;
            Space spaceIcon = rootView.findViewById(id);
            if (spaceIcon == null) {
                break missingId;
            }

            id = R.id.space_star;
            Space spaceStar = rootView.findViewById(id);
            if (spaceStar == null) {
                break missingId;
            }

            id = R.id.three_star;
            View threeStar = rootView.findViewById(id);
            if (threeStar == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.two_star;
            View twoStar = rootView.findViewById(id);
            if (twoStar == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ScorePopBinding((ConstraintLayout) rootView, btnClose, fiveStar, fourStar,
                    icon, lottieStar, lottieStarView, oneStar, space, spaceIcon, spaceStar,
                    threeStar, title, twoStar);
        }
        // getResourceName turns the numeric id into its full name, in the form package:id/name,
        // for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
