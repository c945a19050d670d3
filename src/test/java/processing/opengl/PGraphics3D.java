package processing.opengl;

// TEST DOUBLE: stands first on the test classpath in place of the OPENGL renderer, so that
// setup()'s size(640,480,OPENGL) goes through on a JAVA2D surface, with no GL window.
public class PGraphics3D extends processing.core.PGraphicsJava2D {
}
