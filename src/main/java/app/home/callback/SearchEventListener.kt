package app.home.callback

interface SearchEventListener {
    val textColor: Int

    fun onUpdate(index: Int, startTime: Long?, endTime: Long?, json: String?)
}
