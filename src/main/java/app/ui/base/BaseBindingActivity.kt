/*
 * Adds data binding to the loading base screen: getLayoutView tries to inflate layoutId as a
 * binding, keeps it, and ties it to the container's lifecycle owner. If inflation throws, it uses
 * the plain layout view instead. onCreate passes the binding to onBindingCreated only if it was
 * set by the time super.onCreate returns.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.drametro.binding.model.BaseViewModel
import app.binding.lifecycle.ViewModelUtils

abstract class BaseBindingActivity : BaseLoadingActivity() {

    var binding: ViewDataBinding? = null
    /**
     * Created when the object is constructed; createViewModel uses this provider for every view
     * model it makes.
     */
    val modelProvider = ViewModelUtils.getViewModelProvider(mContainer, null)

    abstract fun onBindingCreated(binding: ViewDataBinding)

    override fun getLayoutView(context: Context): View {
        return try {
            val bind = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                layoutId,
                mRootLayout,
                false
            )
            binding = bind
            // Without a lifecycle owner, LiveData bound in the layout would not update the views.
            bind.lifecycleOwner = ViewModelUtils.findLifecycleOwner(mContainer)
            return bind.root
        } catch (e: Exception) {
            // Layout is not a data binding layout: fall back to the plain view
            return super.getLayoutView(context)
        }
    }

    fun <T : BaseViewModel<*>> createViewModel(cls: Class<T>): T {
        return ViewModelUtils.createViewModelFull(cls, null, modelProvider, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onBindingCreated is skipped when the fallback view was used.
        binding?.let { onBindingCreated(it) }
    }
}
