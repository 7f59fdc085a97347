/*
 * Dagger member injector that fills the userService field of a UserManagerTest from a provider,
 * fetching a new value from the provider on each injection.
 */
package com.test;

import com.pax.invoicing.data.user.OperatorService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects {@link UserManagerTest#userService} from the given provider.
 */
public final class UserManagerTestInjector implements MembersInjector {
  private final Provider<OperatorService> userServiceProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any instance that is not a UserManagerTest.
    injectUserService((UserManagerTest) instance);
  }

  public UserManagerTestInjector(Provider<OperatorService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<UserManagerTest> create(Provider<OperatorService> userServiceProvider) {
    return new UserManagerTestInjector(userServiceProvider);
  }

  public void injectUserService(UserManagerTest instance) {
    injectStaticUserService(instance, userServiceProvider.get());
  }

  public static void injectStaticUserService(UserManagerTest instance, OperatorService userService) {
    // Writes the package-private field directly, which requires this class to be in the same
    // package as the test.
    instance.userService = userService;
  }
}
