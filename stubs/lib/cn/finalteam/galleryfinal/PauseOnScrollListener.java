/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) PauseOnScrollListener: pauses image
 * loading while a gallery list scrolls (the stand-in shows no gallery list, so it never calls it).
 */
package cn.finalteam.galleryfinal;

public abstract class PauseOnScrollListener {

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
    }

    public abstract void resume();

    public abstract void pause();
}
