/*
 * A centered rating dialog that replays a star animation, shows a title, reports the tapped star
 * count through an optional callback, then closes. Each showWithText call rebinds every listener
 * and the dismissal flags, so the latest callback replaces earlier ones. Four or five stars, or
 * the animation view, also open a store listing.
 */
package com.bribeza.game.popup

import android.content.Context
import android.view.Gravity

import com.telsavio.game.databinding.ScorePopBinding
import com.bribeza.game.util.StoreUtils

import razerdp.basepopup.BasePopupWindow

class ScorePopup(context: Context) : BasePopupWindow(context) {

    private val binding: ScorePopBinding

    init {
        binding =
            ScorePopBinding.inflate(this.context.layoutInflater)
        contentView = binding.getRoot()
        bindEvent()
        super.setPopupGravity(Gravity.CENTER)
        // Starts out non-dismissible, so until showWithText changes this, only the close button or
        // a star tap closes it.
        setBackPressEnable(false)
        setOutSideDismiss(false)
    }

    private fun bindEvent() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    fun showWithText(title: String, isDismissible: Boolean, onClick: ((Int) -> Unit)?) {
        // Rewinding to frame 0 restarts the animation on every show instead of resuming it.
        binding.lottieStarView.frame = 0
        binding.lottieStarView.playAnimation()
        // Both flags are set on every call, so a dismissible show doesn't carry over into a later
        // non-dismissible one.
        if (isDismissible) {
            setBackPressEnable(true)
            setOutSideDismiss(true)
        } else {
            setBackPressEnable(false)
            setOutSideDismiss(false)
        }
        binding.title.text = title
        binding.oneStar.setOnClickListener {
            onClick?.invoke(1)
            dismiss()
        }
        binding.twoStar.setOnClickListener {
            onClick?.invoke(2)
            dismiss()
        }
        binding.threeStar.setOnClickListener {
            onClick?.invoke(3)
            dismiss()
        }
        binding.fourStar.setOnClickListener {
            onClick?.invoke(4)
            dismiss()
            StoreUtils.openStore(context,"com.mind.brain.crazy.boom")
        }
        binding.fiveStar.setOnClickListener {
            onClick?.invoke(5)
            dismiss()
            StoreUtils.openStore(context,"com.mind.brain.crazy.boom")
        }
        // A tap on the animation view counts as a five-star rating.
        binding.lottieStar.setOnClickListener {
            onClick?.invoke(5)
            dismiss()
            StoreUtils.openStore(context,"com.mind.brain.crazy.boom")
        }
        showPopupWindow()
    }
}
