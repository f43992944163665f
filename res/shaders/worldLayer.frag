#version 110

uniform sampler2D colorMap;
uniform sampler2D fowMap;
uniform bool isFowActive;
uniform bool isLight;
uniform bool writeDiffuse;
uniform vec2 viewportSize;

void main() {
  gl_FragColor = texture2D(colorMap, gl_TexCoord[0].st) * gl_Color;
}
