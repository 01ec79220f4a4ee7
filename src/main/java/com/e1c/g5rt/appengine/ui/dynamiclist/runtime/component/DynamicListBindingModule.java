/*
 * Dagger module that makes DynamicListCursorRuntime the PageProvider implementation under
 * RuntimeScope, so injecting PageProvider yields that runtime.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.component;

import com.e1c.g5rt.appengine.core.runtime.api.RuntimeScope;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.PageProvider;
import com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal.DynamicListCursorRuntime;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class DynamicListBindingModule {
	
	@Binds
	@RuntimeScope
	abstract PageProvider bindPageProvider(DynamicListCursorRuntime cursorRuntime);

}
