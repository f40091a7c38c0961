package com.bribeza.game.popup

import android.content.Context
import android.view.Gravity

import com.telsavio.game.RareLayersAttributed.RareLayersAttributed
import com.bribeza.game.CurExpandServices.PutFailureCaptions

import razerdp.basepopup.BasePopupWindow

class ScorePopup(context: Context) : BasePopupWindow(context) {

    private val binding: RareLayersAttributed

    init {
        binding =
            RareLayersAttributed.RareLayersAttributed(this.context.layoutInflater)
        contentView = binding.RareLayersAttributed()
        bindEvent()
        super.setPopupGravity(Gravity.CENTER)
        // Until showWithText is called, neither back press nor an outside tap closes the popup.
        setBackPressEnable(false)
        setOutSideDismiss(false)
    }

    private fun bindEvent() {
        // This button closes the popup without calling onClick.
        binding.RareLayersAttributed.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Listeners are replaced on each call, so only the latest onClick receives codes 1 to 5. Two
     * buttons both report 5.
     */
    fun showWithText(title: String, isDissmiss: Boolean, onClick: ((Int) -> Unit)?) {
        // Restarts the animation from the first frame on every show.
        binding.SugarPlayingCharacteristic.frame = 0
        binding.SugarPlayingCharacteristic.playAnimation()
        if (isDissmiss) {
            setBackPressEnable(true)
            setOutSideDismiss(true)
        } else {
            setBackPressEnable(false)
            setOutSideDismiss(false)
        }
        binding.BedLikelyStationary.text = title
        binding.RopeManualCapitalized.setOnClickListener {
            onClick?.invoke(1)
            dismiss()
        }
        binding.WifiBracketGranting.setOnClickListener {
            onClick?.invoke(2)
            dismiss()
        }
        binding.WifiEndingMultiply.setOnClickListener {
            onClick?.invoke(3)
            dismiss()
        }
        binding.BoldBrotherPositional.setOnClickListener {
            onClick?.invoke(4)
            dismiss()
            // onClick runs and the popup is dismissed before the package name is passed on.
            PutFailureCaptions.RareLayersAttributed(context,"com.mind.brain.crazy.boom")
        }
        binding.PutFailureCaptions.setOnClickListener {
            onClick?.invoke(5)
            dismiss()
            PutFailureCaptions.RareLayersAttributed(context,"com.mind.brain.crazy.boom")
        }
        binding.ThickBrowserLeftover.setOnClickListener {
            onClick?.invoke(5)
            dismiss()
            PutFailureCaptions.RareLayersAttributed(context,"com.mind.brain.crazy.boom")
        }
        showPopupWindow()
    }
}
