/*
 * Fragment that shows a fixed layout and does no view setup of its own.
 */
package com.welraria.asdlfer.xiangji.fragment

import com.welraria.asdlfer.xiangji.R
import com.welraria.asdlfer.xiangji.base.BaseFragment

/**
 * A simple [Fragment] subclass.
 */
class BlankFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_blank

    /**
     * Body is empty, so this fragment binds or configures no views itself.
     */
    override fun initView() {

    }
}
