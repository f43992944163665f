#version 110

uniform sampler2D colorMap;
uniform sampler2D shadowMap;
uniform vec2 viewportSize;
uniform int componentIndex;

void main() {
  gl_FragColor = texture2D(colorMap, gl_TexCoord[0].st) * gl_Color;
}
