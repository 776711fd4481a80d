package cn.taldevan.rma.view.base.home.reviewset

/**
 * Closes the review settings screen once the save request has answered.
 */
class ReviewSettingFinishCallback(private val click: SaveAuditConfigClick) : (Boolean) -> Unit {

    /**
     * The value is ignored, so the screen closes whether the request reports true or false.
     */
    override fun invoke(value: Boolean) {
        click.activity.finish()
    }

}
