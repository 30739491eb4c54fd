package adapterdelegate

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate

typealias MultiTypeDelegate<T> = BaseMultiTypeDelegate<T>
