/*
 * Factory for SerializerRegistration. create returns one shared factory held in a holder class,
 * while get and createRegistration make a new registration on each call.
 */
package com.e1c.g5rt.appengine.ui.dynamiclist.runtime.internal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class SerializerRegistrationFactory implements Factory<SerializerRegistration> {
  public SerializerRegistration get() {
    return createRegistration();
  }

  public static SerializerRegistrationFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SerializerRegistration createRegistration() {
    return new SerializerRegistration();
  }

  /**
   * The holder delays building the shared factory until create first touches it, and JVM class
   * initialization runs that only once, even with concurrent callers.
   */
  private static final class InstanceHolder {
    private static final SerializerRegistrationFactory INSTANCE = new SerializerRegistrationFactory();
  }
}
