/*
 * Draws a 3D arrow from ArrowModel on a transparent OpenGL surface that sits over the fragment's
 * layout, with the fragment acting as that surface's renderer. onCreateView builds the sensor, the
 * model and the surface. The GL thread then calls onSurfaceCreated, then onSurfaceChanged, then
 * onDrawFrame for each frame. Each frame orients the arrow from CompassSensor's static rotation
 * matrix and instance and from a stored bearing. The surface pauses and resumes with the fragment.
 */
package app.prayer;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.compass.activities.MainActivity;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.compass.ArrowModel;
import app.prayer2.CompassSensor;

public class CompassFragment extends Fragment implements GLSurfaceView.Renderer {

	public ArrowModel arrowModel;
	public View rootView;
	public GLSurfaceView glView; // drawable surface
	/**
	 * The stored bearing is read through this object's preferences, while the rotation matrix and
	 * declination come from CompassSensor's static members instead.
	 */
	public CompassSensor compassSensor;

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_compass, container, false);

		compassSensor = new CompassSensor(getActivity());
		arrowModel = new ArrowModel();
		glView = rootView.findViewById(R.id.gl_surface_view_arrow);
		// Asks for eight bits each of red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil. The alpha channel, the translucent format and the top z-order together let the
		// zero-alpha clear colour show the views beneath.
		glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0); // force alpha
		glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		glView.setZOrderOnTop(true);
		glView.setRenderer(this);
		// Only MainActivity keeps the surface; as a page of ArView there is no one to hand it to.
		if (getActivity() instanceof MainActivity)
			((MainActivity)getActivity()).glView = glView;
		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Stops the GL thread while the fragment is hidden; onResume restarts it, so the two calls
		// must stay paired.
		glView.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		glView.onResume();
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0, 0, 0, 0);
		gl.glClearDepthf(1f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		float ratio = (float) width / height; // window aspect ratio
		gl.glMatrixMode(GL10.GL_PROJECTION); // set matrix to projection mode
		gl.glLoadIdentity(); // reset the matrix
		// Near plane 0.9 and far plane 10 bound the visible depth, and the arrow is moved to z -2,
		// inside that range. For 1080 by 1920 the ratio is 0.5625, so the near plane spans ±0.5625
		// across and ±1 up.
		gl.glFrustumf(-ratio, ratio, -1, 1, .9f, 10f);
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		// The last step of the frame calls getDeclination on this instance, so while it is null
		// nothing at all is drawn.
		if (CompassSensor.instance == null) {
			return;
		}

		gl.glDisable(GL10.GL_DITHER);

		/* clear the color and depth buffers */
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		/* let's draw our compass according to its buffers */
		gl.glFrontFace(GL10.GL_CW);
		// Clockwise-wound triangles count as front faces, so counterclockwise ones are culled.
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, arrowModel.vertexBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, arrowModel.colorBuffer);
		// Positions are packed three floats per vertex and colours four per vertex, with no
		// stride. The index counts come from the index arrays, whose buffers hold unsigned shorts.
		gl.glDrawElements(GL10.GL_TRIANGLES, arrowModel.faceIndices.length, GL10.GL_UNSIGNED_SHORT, arrowModel.faceIndexBuffer);
		gl.glDrawElements(GL10.GL_LINES, arrowModel.lineIndices.length, GL10.GL_UNSIGNED_SHORT, arrowModel.lineIndexBuffer);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		// The matrix built from here on stays in GL state after the frame ends, so the draw calls
		// above use the modelview left by the previous frame.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();

		gl.glTranslatef(0.0f, 0.0f, -2f);

		// With no rotation matrix yet, only the translation and the bearing turn apply. For that
		// turn, a stored bearing of 120 with declination 5 gives 115 degrees about the negative z
		// axis.
		if (CompassSensor.rotationMatrix != null) {
			gl.glMultMatrixf(CompassSensor.rotationMatrix, 0);
		}

		/* rotate by the stored bearing corrected by the magnetic declination */
		gl.glRotatef(compassSensor.preferences.getFloat("LAST_BEARING", 0.0f) - CompassSensor.instance
				.getDeclination(), 0.0f, 0.0f, -1.0f);
	}
}
