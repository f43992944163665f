#version 110

uniform sampler2D fowMap;
uniform vec2 viewportSize;

void main() {
  gl_FragColor = gl_Color;
}
