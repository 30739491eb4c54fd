/*
 * Base for activities whose view binding is found and built by reflection.
 */
package me.welvebex.online.home.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel

/** An activity showing the view binding VB, inflated from the subclass's type argument; subclasses set up in initView. */
abstract class BaseActivity1<VM : BaseViewModel, VB : ViewBinding> : FragmentActivity() {

    lateinit var binding: VB

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the second type argument of the direct superclass, so a subclass must extend
        // BaseActivity1 with concrete types directly; a generic class in between breaks this cast.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<*>
        @Suppress("UNCHECKED_CAST")
        binding = bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        // Runs after setContentView, so subclasses can use binding inside initView.
        initView(savedInstanceState)
    }
}
