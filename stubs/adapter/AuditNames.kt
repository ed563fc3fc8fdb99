/*
 * Stands in for the release build's `adapter.ImagePagerAdapter` / `adapter.AdapterConfig` names of
 * BetterAndroid's RecyclerAdapter and its builder (string rows), and the builder's `adapter`
 * spelling of its data source.
 */
package adapter

import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapter
import com.highcapable.betterandroid.ui.component.adapter.RecyclerAdapterBuilder

typealias ImagePagerAdapter = RecyclerAdapter<String>

typealias AdapterConfig = RecyclerAdapterBuilder<String>

var RecyclerAdapterBuilder<String>.adapter: () -> List<String>
    get() = dataSource
    set(value) { dataSource = value }
