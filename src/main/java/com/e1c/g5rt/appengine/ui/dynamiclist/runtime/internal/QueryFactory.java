/*
 * Dagger factory that builds DynamicListCursorRuntime instances from seven dependencies. The
 * constructor only stores the providers. get() resolves all seven on every call and hands the
 * results to newQuery, which calls the runtime's constructor. create builds a factory from
 * providers, and newQuery can be called directly when the dependencies are already in hand.
 * Nothing is cached here, so each get() yields a new runtime, and any scoping is applied outside
 * this class.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import com.e1c.g5.datalayer.typemirrors.spi.IStructuralValueFactoryProvider;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5.datalayer.views.IViewProvider;
import com.e1c.g5.treesql.execution.ITreeSqlExecutor;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeEnvironment;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.struct.layout.IStructureLayoutExProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class QueryFactory implements Factory<DynamicListCursorRuntime> {
  /**
   * Supplies the set of view sources that is passed to the runtime as its first constructor
   * argument.
   */
  private final Provider<Set<com.e1c.g5rt.appengine.core.datalayer.runtime.ViewSource>> datalayerServicesProvider;

  private final Provider<ITreeSqlExecutor> treeSqlExecutorProvider;

  private final Provider<IViewProvider> viewProviderProvider;

  private final Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider;

  private final Provider<IStructureLayoutExProvider> structureLayoutProvider;

  private final Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider;

  /**
   * Supplies the RuntimeEnvironment, which is passed to the runtime as its last argument.
   */
  private final Provider<RuntimeEnvironment> runtimeApiProvider;

  public QueryFactory(
      Provider<Set<com.e1c.g5rt.appengine.core.datalayer.runtime.ViewSource>> datalayerServicesProvider,
      Provider<ITreeSqlExecutor> treeSqlExecutorProvider,
      Provider<IViewProvider> viewProviderProvider,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IStructureLayoutExProvider> structureLayoutProvider,
      Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider,
      Provider<RuntimeEnvironment> runtimeApiProvider) {
    this.datalayerServicesProvider = datalayerServicesProvider;
    this.treeSqlExecutorProvider = treeSqlExecutorProvider;
    this.viewProviderProvider = viewProviderProvider;
    this.typeMirrorRegistryProvider = typeMirrorRegistryProvider;
    this.structureLayoutProvider = structureLayoutProvider;
    this.structuralValueFactoryProvider = structuralValueFactoryProvider;
    this.runtimeApiProvider = runtimeApiProvider;
  }

  /**
   * Each call asks every provider again, so the new runtime gets whatever each provider returns at
   * that moment, and a provider's failure surfaces here.
   */
  public DynamicListCursorRuntime get() {
    return newQuery(datalayerServicesProvider.get(), treeSqlExecutorProvider.get(), viewProviderProvider.get(), typeMirrorRegistryProvider.get(), structureLayoutProvider.get(), structuralValueFactoryProvider.get(), runtimeApiProvider.get());
  }

  /**
   * Returns a fresh factory on each call, unlike SerializerRegistrationFactory.create, which hands
   * back one shared instance.
   */
  public static QueryFactory create(
      Provider<Set<com.e1c.g5rt.appengine.core.datalayer.runtime.ViewSource>> datalayerServicesProvider,
      Provider<ITreeSqlExecutor> treeSqlExecutorProvider,
      Provider<IViewProvider> viewProviderProvider,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IStructureLayoutExProvider> structureLayoutProvider,
      Provider<IStructuralValueFactoryProvider<IG5Type>> structuralValueFactoryProvider,
      Provider<RuntimeEnvironment> runtimeApiProvider) {
    return new QueryFactory(datalayerServicesProvider, treeSqlExecutorProvider, viewProviderProvider, typeMirrorRegistryProvider, structureLayoutProvider, structuralValueFactoryProvider, runtimeApiProvider);
  }

  /**
   * Builds a runtime straight from dependencies that are already resolved, with no providers
   * involved; get() delegates here once it has resolved them.
   */
  public static DynamicListCursorRuntime newQuery(
      Set<com.e1c.g5rt.appengine.core.datalayer.runtime.ViewSource> datalayerServices,
      ITreeSqlExecutor treeSqlExecutor,
      IViewProvider viewProvider,
      ITypeMirrorRegistry<IG5Type> typeRegistry,
      IStructureLayoutExProvider structureLayoutProvider,
      IStructuralValueFactoryProvider<IG5Type> structuralValueFactoryProvider,
      RuntimeEnvironment runtimeApi) {
    return new DynamicListCursorRuntime(datalayerServices, treeSqlExecutor, viewProvider, typeRegistry, structureLayoutProvider, structuralValueFactoryProvider, runtimeApi);
  }
}
