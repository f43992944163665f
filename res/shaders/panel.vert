#version 110

uniform float gOpacity;

void main() {
  gl_Position = ftransform();
  gl_FrontColor = vec4(gl_Color.rgb, gl_Color.a * gOpacity);
  gl_TexCoord[0] = gl_MultiTexCoord0;
}
