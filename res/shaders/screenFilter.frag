#version 110

uniform sampler2D colorMap;
uniform float opacity;
uniform float globalOpacity;
uniform float screenHeight;

void main() {
  vec4 texel = texture2D(colorMap, gl_TexCoord[0].st) * gl_Color;
  gl_FragColor = vec4(texel.rgb, texel.a * opacity * globalOpacity);
}
