/*
 * Stand-in for org.oscim.renderer.GLMatrix of VTM (org.mapsforge:vtm 0.23.0). The served class keeps
 * its 4x4 matrix in native memory through vtm-jni, whose library is not served for this host, so
 * VTM's map model (Viewport, Map) cannot even be constructed on a JVM. This one has the same public
 * members and does the same arithmetic in Java: column-major float[16] (OpenGL order), a direct
 * FloatBuffer view for glUniformMatrix4fv.
 */
package org.oscim.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static org.oscim.backend.GLAdapter.gl;

public class GLMatrix {
    private static final String INVALID_INPUT = "Bad Array!";
    /** Depth step of addDepthOffset: 1/2048 of the depth scale per unit. */
    private static final float DEPTH_EPSILON = 1.0f / (1 << 11);

    private final float[] m = new float[16];
    private final FloatBuffer buffer =
            ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public GLMatrix() {
        sync();
    }

    private void sync() {
        buffer.clear();
        buffer.put(m);
        buffer.flip();
    }

    public void set(float[] mat) {
        if (mat == null || mat.length != 16)
            throw new IllegalArgumentException(INVALID_INPUT);
        System.arraycopy(mat, 0, m, 0, 16);
        sync();
    }

    public void get(float[] mat) {
        if (mat == null || mat.length != 16)
            throw new IllegalArgumentException(INVALID_INPUT);
        System.arraycopy(m, 0, mat, 0, 16);
    }

    public void copy(GLMatrix mat) {
        System.arraycopy(mat.m, 0, m, 0, 16);
        sync();
    }

    /** Projects one (x, y, z) in place, dividing by w. */
    public void prj(float[] vec3) {
        if (vec3 == null || vec3.length < 3)
            throw new IllegalArgumentException(INVALID_INPUT);
        project3(vec3, 0);
    }

    /** Projects the vectors (x, y, z) from index offset on, in place. */
    public void prj3D(float[] vec3, int offset, int length) {
        if (vec3 == null || vec3.length / (offset + length) < 1)
            throw new IllegalArgumentException(INVALID_INPUT);
        for (int i = offset * 3; i < length * 3; i += 3) {
            project3(vec3, i);
        }
    }

    /** Projects length vectors (x, y) with z = 0 from index offset on, in place. */
    public void prj2D(float[] vec2, int offset, int length) {
        if (vec2 == null || offset < 0 || (length + offset) * 2 > vec2.length)
            throw new IllegalArgumentException(INVALID_INPUT);
        for (int i = offset * 2, end = (offset + length) * 2; i < end; i += 2) {
            project2(vec2, i, vec2, i);
        }
    }

    /** Projects length vectors (x, y) of src into dst. */
    public void prj2D(float[] src, int src_offset, float[] dst, int dst_offset, int length) {
        if (src == null || src_offset < 0 || length + src_offset * 2 > src.length)
            throw new IllegalArgumentException(INVALID_INPUT);
        for (int i = 0; i < length; i++) {
            project2(src, (src_offset + i) * 2, dst, (dst_offset + i) * 2);
        }
    }

    private void project3(float[] v, int i) {
        float x = v[i], y = v[i + 1], z = v[i + 2];
        float w = 1.0f / (x * m[3] + y * m[7] + z * m[11] + m[15]);
        v[i] = (x * m[0] + y * m[4] + z * m[8] + m[12]) * w;
        v[i + 1] = (x * m[1] + y * m[5] + z * m[9] + m[13]) * w;
        v[i + 2] = (x * m[2] + y * m[6] + z * m[10] + m[14]) * w;
    }

    private void project2(float[] src, int si, float[] dst, int di) {
        float x = src[si], y = src[si + 1];
        float w = 1.0f / (x * m[3] + y * m[7] + m[15]);
        dst[di] = (x * m[0] + y * m[4] + m[12]) * w;
        dst[di + 1] = (x * m[1] + y * m[5] + m[13]) * w;
    }

    /** result = lhs * rhs, column-major. */
    private static void multiply(float[] result, float[] lhs, float[] rhs) {
        float[] r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += lhs[k * 4 + row] * rhs[col * 4 + k];
                }
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, result, 0, 16);
    }

    /** this = this * rhs */
    public void multiplyRhs(GLMatrix rhs) {
        multiply(m, m, rhs.m);
        sync();
    }

    /** this = lhs * this */
    public void multiplyLhs(GLMatrix lhs) {
        multiply(m, lhs.m, m);
        sync();
    }

    /** this = lhs * rhs */
    public void multiplyMM(GLMatrix lhs, GLMatrix rhs) {
        multiply(m, lhs.m, rhs.m);
        sync();
    }

    public void transposeM(GLMatrix mat) {
        float[] src = mat.m.clone();
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                m[row * 4 + col] = src[col * 4 + row];
            }
        }
        sync();
    }

    /** Rotation by a degrees around the axis (x, y, z). */
    public void setRotation(float a, float x, float y, float z) {
        double rad = Math.toRadians(a);
        float s = (float) Math.sin(rad);
        float c = (float) Math.cos(rad);
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len != 1.0f && len != 0.0f) {
            x /= len;
            y /= len;
            z /= len;
        }
        float nc = 1.0f - c;
        identity();
        m[0] = x * x * nc + c;
        m[1] = x * y * nc + z * s;
        m[2] = z * x * nc - y * s;
        m[4] = x * y * nc - z * s;
        m[5] = y * y * nc + c;
        m[6] = y * z * nc + x * s;
        m[8] = z * x * nc + y * s;
        m[9] = y * z * nc - x * s;
        m[10] = z * z * nc + c;
        sync();
    }

    public void setTranslation(float x, float y, float z) {
        identity();
        m[12] = x;
        m[13] = y;
        m[14] = z;
        sync();
    }

    public void setScale(float x, float y, float z) {
        identity();
        m[0] = x;
        m[5] = y;
        m[10] = z;
        sync();
    }

    /** Translation (tx, ty) and scale on x and y. */
    public void setTransScale(float tx, float ty, float scale) {
        identity();
        m[0] = scale;
        m[5] = scale;
        m[12] = tx;
        m[13] = ty;
        sync();
    }

    public void setAsUniform(int location) {
        gl.uniformMatrix4fv(location, 1, false, buffer);
    }

    public void setValue(int pos, float value) {
        if (pos > -1 && pos < 16) {
            m[pos] = value;
            sync();
        }
    }

    /** Scales depth slightly, like glPolygonOffset, so coplanar layers keep their order. */
    public void addDepthOffset(int delta) {
        m[10] *= 1.0f + DEPTH_EPSILON * delta;
        sync();
    }

    public void setIdentity() {
        identity();
        sync();
    }

    private void identity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    /** Perspective projection from six clip planes into m at offset. */
    public static void frustumM(float[] m, int offset, float left, float right, float bottom,
                                float top, float near, float far) {
        if (left == right || top == bottom || near == far || near <= 0.0f || far <= 0.0f) {
            throw new IllegalArgumentException("bad frustum");
        }
        for (int i = 0; i < 16; i++) {
            m[offset + i] = 0;
        }
        m[offset] = 2 * near / (right - left);
        m[offset + 5] = 2 * near / (top - bottom);
        m[offset + 8] = (right + left) / (right - left);
        m[offset + 9] = (top + bottom) / (top - bottom);
        m[offset + 10] = (far + near) / (near - far);
        m[offset + 11] = -1.0f;
        m[offset + 14] = 2 * far * near / (near - far);
    }

    /** Orthographic projection into m at offset. */
    public static void orthoM(float[] m, int offset, float left, float right, float bottom,
                              float top, float near, float far) {
        if (left == right || top == bottom || near == far) {
            throw new IllegalArgumentException("bad ortho");
        }
        for (int i = 0; i < 16; i++) {
            m[offset + i] = 0;
        }
        m[offset] = 2 / (right - left);
        m[offset + 5] = 2 / (top - bottom);
        m[offset + 10] = -2 / (far - near);
        m[offset + 12] = -(right + left) / (right - left);
        m[offset + 13] = -(top + bottom) / (top - bottom);
        m[offset + 14] = -(far + near) / (far - near);
        m[offset + 15] = 1;
    }

    /** Viewing transform from an eye point, a center of view and an up vector. */
    public static void lookAt(float[] rm, int offset, float eyeX, float eyeY, float eyeZ,
                              float centerX, float centerY, float centerZ,
                              float upX, float upY, float upZ) {
        float fx = centerX - eyeX, fy = centerY - eyeY, fz = centerZ - eyeZ;
        float rlf = 1.0f / (float) Math.sqrt(fx * fx + fy * fy + fz * fz);
        fx *= rlf;
        fy *= rlf;
        fz *= rlf;
        float sx = fy * upZ - fz * upY, sy = fz * upX - fx * upZ, sz = fx * upY - fy * upX;
        float rls = 1.0f / (float) Math.sqrt(sx * sx + sy * sy + sz * sz);
        sx *= rls;
        sy *= rls;
        sz *= rls;
        float ux = sy * fz - sz * fy, uy = sz * fx - sx * fz, uz = sx * fy - sy * fx;
        rm[offset] = sx;
        rm[offset + 1] = ux;
        rm[offset + 2] = -fx;
        rm[offset + 3] = 0;
        rm[offset + 4] = sy;
        rm[offset + 5] = uy;
        rm[offset + 6] = -fy;
        rm[offset + 7] = 0;
        rm[offset + 8] = sz;
        rm[offset + 9] = uz;
        rm[offset + 10] = -fz;
        rm[offset + 11] = 0;
        rm[offset + 12] = -(sx * eyeX + sy * eyeY + sz * eyeZ);
        rm[offset + 13] = -(ux * eyeX + uy * eyeY + uz * eyeZ);
        rm[offset + 14] = fx * eyeX + fy * eyeY + fz * eyeZ;
        rm[offset + 15] = 1;
    }

    /**
     * Inverts the 4x4 matrix at m[mOffset] into mInv[mInvOffset] by Gauss-Jordan elimination
     * with partial pivoting; false (mInv untouched) when it is singular.
     */
    public static boolean invertM(float[] mInv, int mInvOffset, float[] m, int mOffset) {
        double[][] a = new double[4][8];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                a[row][col] = m[mOffset + col * 4 + row];
            }
            a[row][4 + row] = 1;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int row = col + 1; row < 4; row++) {
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) {
                    pivot = row;
                }
            }
            if (a[pivot][col] == 0.0) {
                return false;
            }
            double[] tmp = a[col];
            a[col] = a[pivot];
            a[pivot] = tmp;
            double p = a[col][col];
            for (int k = 0; k < 8; k++) {
                a[col][k] /= p;
            }
            for (int row = 0; row < 4; row++) {
                if (row != col && a[row][col] != 0.0) {
                    double f = a[row][col];
                    for (int k = 0; k < 8; k++) {
                        a[row][k] -= f * a[col][k];
                    }
                }
            }
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                mInv[mInvOffset + col * 4 + row] = (float) a[row][4 + col];
            }
        }
        return true;
    }
}
