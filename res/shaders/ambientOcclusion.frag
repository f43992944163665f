#version 110

uniform sampler2D fowMap;
uniform bool isFowActive;
uniform vec2 viewportSize;
uniform vec4 drawColor;

void main() {
  gl_FragColor = drawColor * gl_Color;
}
