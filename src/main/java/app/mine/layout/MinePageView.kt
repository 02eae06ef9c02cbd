/*
 * Shows the mine page bound to a MineModel, with a MineUserHolder header added to its list and set
 * as the model's listener. The model reloads with false each time the page becomes visible, and
 * with true when an event of type 1 arrives.
 */
package app.mine.layout

import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import app.analytics.SensorsTracker
import app.binding.BR
import app.callback.Result
import app.event.EventBean
import app.ui.base.BaseBindingActivity
import com.mivarex.store.main.R
import com.mivarex.store.project.mine.MineModel

class MinePageView : BaseBindingActivity() {

    private val mineModel = createViewModel(MineModel::class.java)

    override fun onBindingCreated(binding: ViewDataBinding) {
        binding.setVariable(BR.model, mineModel)

        val viewHolder = LayoutInflater.from(context).inflate(R.layout.layout_main_mine_user, recyclerView, false)
        mineModel.listener = MineUserHolder(viewHolder);
        recyclerView.addDecoration(viewHolder,999)
    }

    private val refreshTask = Runnable { mineModel.reload(true) }

    override fun onEvent(eventBean: EventBean?, loadResult: Result<*>?) {
        super.onEvent(eventBean, loadResult)
        if (eventBean != null) {
            when (eventBean.type) {
                // Type 1 posts refreshTask instead of reloading inline; other types get only the
                // base handling.
                1 -> postTask(refreshTask, false)
            }
        }
    }

    override fun getLayoutId() = R.layout.layout_main_mine

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        if (visible) {
            mineModel.reload(false)
            SensorsTracker.track2("MinePageView");
        }
    }
}
