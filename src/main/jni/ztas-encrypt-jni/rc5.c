/* RC5-32/12/16 on one 8-byte block (words little-endian), with the key of the platform link */
#include "ztas_encrypt.h"

#define ROUNDS 12
#define ROTL(x, y) (((x) << ((y) & 31)) | ((x) >> ((32 - ((y) & 31)) & 31)))
#define ROTR(x, y) (((x) >> ((y) & 31)) | ((x) << ((32 - ((y) & 31)) & 31)))

/* the platform link's key; the server side holds the same */
static const uint8_t RC5_KEY[16] = {
    0x3a, 0x71, 0x0c, 0xe5, 0x94, 0x2b, 0xd8, 0x46, 0x1f, 0xb0, 0x67, 0xc3, 0x5e, 0x09, 0xa2, 0x8d};

static uint32_t S[2 * ROUNDS + 2];
static int ready = 0;

static void setup(void)
{
    uint32_t L[4] = {0, 0, 0, 0};
    for (int i = 15; i >= 0; i--) {
        L[i / 4] = (L[i / 4] << 8) + RC5_KEY[i];
    }
    S[0] = 0xB7E15163u;
    for (int i = 1; i < 2 * ROUNDS + 2; i++) {
        S[i] = S[i - 1] + 0x9E3779B9u;
    }
    uint32_t A = 0, B = 0;
    int i = 0, j = 0;
    for (int k = 0; k < 3 * (2 * ROUNDS + 2); k++) {
        A = S[i] = ROTL(S[i] + A + B, 3);
        B = L[j] = ROTL(L[j] + A + B, A + B);
        i = (i + 1) % (2 * ROUNDS + 2);
        j = (j + 1) % 4;
    }
    ready = 1;
}

void rc5_block(const uint8_t in[8], uint8_t out[8], int decrypt)
{
    if (!ready) {
        setup();
    }
    uint32_t A = in[0] | (in[1] << 8) | (in[2] << 16) | ((uint32_t) in[3] << 24);
    uint32_t B = in[4] | (in[5] << 8) | (in[6] << 16) | ((uint32_t) in[7] << 24);
    if (!decrypt) {
        A += S[0];
        B += S[1];
        for (int i = 1; i <= ROUNDS; i++) {
            A = ROTL(A ^ B, B) + S[2 * i];
            B = ROTL(B ^ A, A) + S[2 * i + 1];
        }
    } else {
        for (int i = ROUNDS; i >= 1; i--) {
            B = ROTR(B - S[2 * i + 1], A) ^ A;
            A = ROTR(A - S[2 * i], B) ^ B;
        }
        B -= S[1];
        A -= S[0];
    }
    for (int i = 0; i < 4; i++) {
        out[i] = (uint8_t) (A >> (8 * i));
        out[4 + i] = (uint8_t) (B >> (8 * i));
    }
}
