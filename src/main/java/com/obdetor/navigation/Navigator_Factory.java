package com.obdetor.navigation;

import dagger.internal.Factory;

/**
 * Stateless enum singleton. Each get() builds a new Navigator; scoping is the component's job.
 */
public enum Navigator_Factory implements Factory<Navigator> {
  INSTANCE;

  @Override
  public Navigator get() {
    return new Navigator();
  }

  public static Factory<Navigator> create() {
    return INSTANCE;
  }
}
