package cn.taldevan.rma.view.autoWidget

/**
 * Maps the list items and keeps the original paging info unchanged.
 */
fun <FROM, TO> CommonList<FROM>.map(func: (FROM) -> TO): CommonList<TO> =
    CommonList(
        pageInfo = this.pageInfo,
        list = this.list.map(func)
    )
