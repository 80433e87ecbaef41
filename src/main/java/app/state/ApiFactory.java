/*
 * Has no dependencies. get() and newInstance() both call PatternConverter's no-argument
 * constructor, so this class never hands out the same converter twice.
 */
package app.state;

import javax.inject.Provider;

/**
 * Builds a new PatternConverter on each get().
 */
public final class ApiFactory implements Provider<PatternConverter> {
  @Override
  public PatternConverter get() {
    return newInstance();
  }

  public static ApiFactory create() {
    return new ApiFactory();
  }

  public static PatternConverter newInstance() {
    return new PatternConverter();
  }
}
