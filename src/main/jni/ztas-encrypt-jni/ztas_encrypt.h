/* ztas-encrypt-jni: the ciphers of the socket library (RC5 for the platform link, DES for the
 * gateway link), MD5 and the login password */
#ifndef ZTAS_ENCRYPT_H
#define ZTAS_ENCRYPT_H
#include <stdint.h>
#include <stddef.h>

void des_block(const uint8_t key[8], const uint8_t in[8], uint8_t out[8], int decrypt);
void rc5_block(const uint8_t in[8], uint8_t out[8], int decrypt);
void md5_digest(const uint8_t *data, size_t len, uint8_t out[16]);

#endif
