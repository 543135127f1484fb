package com.free.app.locker.applock.ui.media;

import io.reactivex.functions.Function8;

import java.util.Vector;

// All parts fill the same shared vector, so the zipped result is that vector
public final class VectorCombiner
  implements Function8
{
  public VectorCombiner(Vector albums)
  {
    this.albums = albums;
  }

  @Override
  public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth)
  {
    // Runs once all eight parts have emitted. Each argument is the same shared vector, so they are
    // unused.
    return this.albums;
  }

  private final Vector albums;
}
