package app.home.callback

interface SearchEventListener {
    fun getTextColor(): Int

    fun onUpdate(index: Int, startTime: Long?, endTime: Long?, json: String?)
}
